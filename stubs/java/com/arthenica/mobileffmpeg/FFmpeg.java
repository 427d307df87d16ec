// Stand-in for mobile-ffmpeg's FFmpeg (FFmpeg built into the app as a native library). This one
// hands each command to the system's ffmpeg program, on a background thread, and reports the
// program's real exit code through the callback, on the main looper.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class FFmpeg {
    private static final String TAG = "mobile-ffmpeg";
    private static final AtomicLong nextExecutionId = new AtomicLong(3000);
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ffmpeg");
        thread.setDaemon(true);
        return thread;
    });

    private FFmpeg() {
    }

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = nextExecutionId.getAndIncrement();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final int returnCode = run(arguments);
            if (callback != null) {
                mainHandler.post(() -> callback.apply(executionId, returnCode));
            }
        });
        return executionId;
    }

    private static int run(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        // Added here; mobile-ffmpeg passes only the given arguments, so its log also shows the
        // banner.
        command.add("-hide_banner");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = output.readLine()) != null) {
                    Log.d(TAG, line);
                }
            }
            return process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        } catch (Exception e) {
            Log.e(TAG, "cannot run ffmpeg " + command, e);
            // A program that cannot be started, such as no ffmpeg on the path, gives 1 here;
            // mobile-ffmpeg runs in-process and needs no separate program.
            return 1;
        }
    }
}
