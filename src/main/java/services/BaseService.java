/*
 * Gives every started service the same unbindable onBind, so subclasses write only their start
 * logic and any bind request receives no binder.
 */
package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Base of the app's started services. None of them can be bound, so onBind returns null here.
 */
public abstract class BaseService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
