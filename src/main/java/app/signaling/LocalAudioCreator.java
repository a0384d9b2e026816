/*
 * Creates local microphone audio for a given SkylinkMedia. run posts the work to the connection's
 * PC thread. There, creation is skipped if a local audio media already exists in a usable state.
 * Otherwise it builds an AudioSource from the shared factory and audio constraints, wraps it in an
 * AudioTrack with a generated track id, attaches both to the task's media and registers that media
 * with the MediaStateNotifier.
 */
package app.signaling;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class LocalAudioCreator implements Runnable {
    /**
     * Supplies the shared PC factory, the audio constraints and the MediaStateNotifier used during
     * creation.
     */
    public final MediaService bridge;
    /**
     * The media that receives the new track and source; it is filled in place, not replaced.
     */
    public final SkylinkMedia media;

    public LocalAudioCreator(MediaService bridge, SkylinkMedia media) {
        this.bridge = bridge;
        this.media = media;
    }

    @Override
    public void run() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                final String tag = "[SMS][createAudio]" +
                        "<" + SkylinkConnection.getThreadName() + "> ";

                //Ensure this code is only run on p2p handler (PC creation)
                SkylinkConnection.checkThread(tag, "PC");


                String contextInfo = tag + "Local AudioSource: Android Permission for SkylinkInfo: " + SkylinkInfo.PERM_AUDIO_MIC + " was GRANTED. ";

                SkylinkMedia media = bridge.mediaStateNotifier.getLocalAudioMedia();
                // Creation goes ahead only when there is no media or the media is UNAVAILABLE, so
                // a repeated call while audio is live does nothing.
                if (media != null && media.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE)
                {
                    Logger.debug(MediaService.class.getName(), contextInfo + "Local audio is already started, not starting again now.");
                    return;
                }
                Logger.debug(MediaService.class.getName(), contextInfo + "Local audio can now be started...");


                // check success of source acquisition
                String contextDescription = tag + "Local AudioSource: Creating...";
                Logger.debug(MediaService.class.getName(), contextDescription);
                AudioSource p2pAudioSource =
                        bridge.pcShared.getPcFactory().createAudioSource(bridge.pcShared.audioConstraints);
                // If the factory yields no source, nothing is attached or registered.
                if (p2pAudioSource == null) {
                    Logger.debug(MediaService.class.getName(), contextDescription + "Local audio source is false to create");
                    return;
                }
                Logger.debug(MediaService.class.getName(), tag + "Local AudioSource: Created.");




                Logger.debug(MediaService.class.getName(), tag + "Local AudioTrack: Creating...");
                SkylinkMedia.MediaType audioMicType = SkylinkMedia.MediaType.AUDIO_MIC;
                String audioTrackId = Utils.generateTrackId("AUDIO_MIC");
                AudioTrack p2pAudioTrack =
                        bridge.pcShared.getPcFactory().createAudioTrack(audioTrackId,
                                p2pAudioSource);
                Logger.debug(MediaService.class.getName(), tag + "Local AudioTrack: Created. (TrackId:" + audioTrackId + ").");




                // attach the new track and source to the media given to this task
                SkylinkMedia audioMedia = LocalAudioCreator.this.media;
                // audioMedia is this task's media field, reached through LocalAudioCreator.this
                // because the local media above shadows it; that local holds the notifier's
                // existing audio media.
                audioMedia.audioTrack = p2pAudioTrack;
                audioMedia.mediaSource = p2pAudioSource;

                // add local media to MediaStateNotifier
                bridge.mediaStateNotifier.addLocalMedia(audioMedia);
                Logger.debug(MediaService.class.getName(), tag + "Local SkylinkMediaAudio: Created");

                // The selfPeer check only decides which message is logged, and the media has
                // already been registered either way.
                if (MediaService.connection.peerService.selfPeer == null) {
                    Logger.debug(MediaService.class.getName(), tag + " Local Audio NOT set in selfPeer as selfPeer does not exist!");
                    return;
                }

                Logger.debug(MediaService.class.getName(), tag + " Local Audio is set in selfPeer.");
            }
        };



        MediaService.connection.runOnPcThread(runnable);
    }
}
