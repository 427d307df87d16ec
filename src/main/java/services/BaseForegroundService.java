package services;

/**
 * Base of the started services that run their work in the foreground (startForeground in the
 * subclass).
 */
public abstract class BaseForegroundService extends BaseService {
}
