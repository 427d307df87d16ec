// Stand-in for the Mintegral ad SDK's resource store (obfuscated FfmpegRunner.a() = the instance,
// a(url) = the local copy of a downloaded template, or null). The stand-in downloads nothing, so
// it holds no copies.
package com.mintegral.msdk.videocommon.download;

public final class FfmpegRunner {
    private static final FfmpegRunner instance = new FfmpegRunner();

    private FfmpegRunner() {
    }

    public static FfmpegRunner a() {
        return instance;
    }

    public String a(String url) {
        return null;
    }
}
