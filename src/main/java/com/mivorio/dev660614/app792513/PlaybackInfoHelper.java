package com.mivorio.dev660614.app792513;

public final class PlaybackInfoHelper
{
    /**
     * Playback states named by the audio service's broadcasts.
     */
    public enum State
    {
        Paused
    }

    private PlaybackInfoHelper()
    {
    }
}
