// Stand-in for the FFmpeg video recorder library (com.amosyuen.videorecorder): what the recorder
// screen is asked for (output files and recording settings), passed to it as an intent extra.
package com.amosyuen.videorecorder.activity.params;

import android.content.Context;

import com.amosyuen.videorecorder.camera.CameraControllerI;
import com.amosyuen.videorecorder.recorder.common.ImageSize;
import com.amosyuen.videorecorder.recorder.params.EncoderParamsI;
import com.google.common.base.Optional;

import java.io.File;
import java.io.Serializable;

public class FFmpegRecorderActivityParams implements Serializable {
    private final File videoOutputFile;
    private final File videoThumbnailOutputFile;
    private final RecorderParams recorderParams;

    private FFmpegRecorderActivityParams(Builder builder) {
        this.videoOutputFile = builder.videoOutputFile;
        this.videoThumbnailOutputFile = builder.videoThumbnailOutputFile;
        this.recorderParams = builder.recorderParamsBuilder.params;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public File getVideoOutputFile() {
        return videoOutputFile;
    }

    public File getVideoThumbnailOutputFile() {
        return videoThumbnailOutputFile;
    }

    public RecorderParams getRecorderParams() {
        return recorderParams;
    }

    public static class Builder {
        private File videoOutputFile;
        private File videoThumbnailOutputFile;
        private final RecorderParams.Builder recorderParamsBuilder = new RecorderParams.Builder();

        public Builder setVideoOutputFileUri(File file) {
            this.videoOutputFile = file;
            return this;
        }

        public Builder setVideoThumbnailOutputFileUri(File file) {
            this.videoThumbnailOutputFile = file;
            return this;
        }

        /** The recording settings, filled in place. */
        public RecorderParams.Builder recorderParamsBuilder() {
            return recorderParamsBuilder;
        }

        public FFmpegRecorderActivityParams build() {
            return new FFmpegRecorderActivityParams(this);
        }
    }

    /** Recording settings: size, camera, codecs, bitrates, rates and container. */
    public static class RecorderParams implements Serializable {
        private ImageSize videoSize = new ImageSize(640, 480);
        /**
         * Only videoSize and videoCameraFacing are read back in this stub, to label the record
         * button; the crop, pad, codec, bitrate, rate, channel and format settings are stored but
         * never applied, whereas the real recorder encodes with them.
         */
        private boolean shouldCropVideo;
        private boolean shouldPadVideo;
        private EncoderParamsI.VideoCodec videoCodec = EncoderParamsI.VideoCodec.H264;
        private CameraControllerI.Facing videoCameraFacing = CameraControllerI.Facing.FRONT;
        private Optional<Integer> audioBitrate = Optional.absent();
        private int audioSamplingRateHz = 44100;
        private int videoBitrate;
        private int videoFrameRate = 30;
        private int audioChannelCount = 1;
        private EncoderParamsI.OutputFormat outputFormat = EncoderParamsI.OutputFormat.MP4;

        public ImageSize getVideoSize() {
            return videoSize;
        }

        public CameraControllerI.Facing getVideoCameraFacing() {
            return videoCameraFacing;
        }

        public static class Builder {
            private final RecorderParams params = new RecorderParams();

            public Builder setVideoSize(ImageSize size) {
                params.videoSize = size;
                return this;
            }

            public Builder setShouldCropVideo(boolean crop) {
                params.shouldCropVideo = crop;
                return this;
            }

            public Builder setShouldPadVideo(boolean pad) {
                params.shouldPadVideo = pad;
                return this;
            }

            public Builder setVideoCodec(EncoderParamsI.VideoCodec codec) {
                params.videoCodec = codec;
                return this;
            }

            public Builder setVideoCameraFacing(CameraControllerI.Facing facing) {
                params.videoCameraFacing = facing;
                return this;
            }

            public Builder setAudioBitrate(Optional<Integer> bitrate) {
                params.audioBitrate = bitrate;
                return this;
            }

            public Builder setAudioSamplingRateHz(int hz) {
                params.audioSamplingRateHz = hz;
                return this;
            }

            public Builder setVideoBitrate(int bitrate) {
                params.videoBitrate = bitrate;
                return this;
            }

            public Builder setVideoFrameRate(int frameRate) {
                params.videoFrameRate = frameRate;
                return this;
            }

            public Builder setAudioChannelCount(int count) {
                params.audioChannelCount = count;
                return this;
            }

            public Builder setOutputFormat(EncoderParamsI.OutputFormat format) {
                params.outputFormat = format;
                return this;
            }
        }
    }
}
