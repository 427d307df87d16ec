package app.media;

import app.task.WallpaperDownloadTask;

/**
 * Result of an ImageUtils.ImageDownloadTask: the same onSuccess / onFailure pair as
 * WallpaperDownloadTask's DownloadCallback, which it is.
 */
public interface TaskCallback extends WallpaperDownloadTask.DownloadCallback {
}
