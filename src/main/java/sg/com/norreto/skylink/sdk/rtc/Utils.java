package sg.com.norreto.skylink.sdk.rtc;

import android.util.Base64;

import app.signaling.Logger;
import app.signaling.Named;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static helpers of the SDK: lock tracing, JSON access, SDP edits, ids and time stamps, the
 * connection string and CryptoJS-compatible AES for stored messages.
 */
public class Utils {

    private static final String TAG = "sg.com.norreto.skylink.sdk.rtc.Utils";

    public static final Random random = new Random();

    private static final AtomicLong lockTagCounter = new AtomicLong();

    /**
     * Media sections of an SDP.
     */
    public enum SdpMedia {
        AUDIO("audio"), VIDEO("video"), DATA("application");

        final String mLineType;

        SdpMedia(String mLineType) {
            this.mLineType = mLineType;
        }
    }

    // ------------------------------------------------------------------ locks

    /**
     * A tag that ties together the waiting, acquired and released traces of one lock use,
     * e.g. "PC#12".
     */
    public static String getLockTag() {
        return SkylinkConnection.getThreadName() + "#" + lockTagCounter.incrementAndGet();
    }

    public static void lockWaiting(Object lock) {
        lockWaiting(lock, null);
    }

    public static void lockAcquired(Object lock) {
        lockAcquired(lock, null);
    }

    public static void lockReleased(Object lock) {
        lockReleased(lock, null);
    }

    public static void lockWaiting(Object lock, String tag) {
        traceLock("Waiting", lock, tag);
    }

    public static void lockAcquired(Object lock, String tag) {
        traceLock("Acquired", lock, tag);
    }

    public static void lockReleased(Object lock, String tag) {
        traceLock("Released", lock, tag);
    }

    /**
     * Lock traces that never go through Logger, for locks taken while Logger itself resolves its
     * flags (SkylinkConnection.isInstanceCreated), where a Logger call would recurse.
     */
    public static void lockWaitingU(Object lock) {
    }

    public static void lockAcquiredU(Object lock) {
    }

    public static void lockReleasedU(Object lock) {
    }

    private static void traceLock(String step, Object lock, String tag) {
        if (Logger.isVerboseEnabled()) {
            String name = lock instanceof Named ? ((Named) lock).getName() : String.valueOf(lock);
            Logger.verbose(TAG, "[Lock][" + step + "]<" + SkylinkConnection.getThreadName() + ">"
                    + (tag == null ? "" : "[" + tag + "]") + " " + name);
        }
    }

    // ------------------------------------------------------------------ logging and control

    /**
     * Logs the call and tells the caller whether to stop: true when there is no SDK instance, the
     * connection is disconnecting, or a peer id is given and that peer no longer exists.
     */
    public static boolean shouldAbortnLog(String message, String peerId, Class caller) {
        String tag = caller == null ? TAG : caller.getName();
        if (!SkylinkConnection.isInstanceCreated()) {
            Logger.debug(tag, message + " Aborting as SkylinkConnection does not exist.");
            return true;
        }
        SkylinkConnection connection = SkylinkConnection.getInstance();
        if (connection.isDisconnecting()) {
            Logger.debug(tag, message + " Aborting as SkylinkConnection is disconnecting.");
            return true;
        }
        if (peerId != null && !peerId.isEmpty() && connection.peerService != null
                && connection.peerService.getPeer(peerId) == null) {
            Logger.debug(tag, message + " Aborting as Peer " + peerId + " does not exist.");
            return true;
        }
        Logger.debug(tag, message);
        return false;
    }

    /**
     * Value of an advanced option for a peer; null when the option is not set. No advanced options
     * are configured in this build, so every option reads as not set.
     */
    public static Boolean getAdvancedOption(String peerId, String key) {
        return null;
    }

    /**
     * Same as getAdvancedOption.
     */
    public static Boolean getBooleanValue(String peerId, String key) {
        return getAdvancedOption(peerId, key);
    }

    /**
     * Name of a method on the caller's stack: 0 is the caller of getMethodName.
     */
    public static String getMethodName(int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int index = 3 + depth;
        return index < stack.length ? stack[index].getMethodName() : "";
    }

    /**
     * "[Class][method]" of the caller.
     */
    public static String getCurrentMethodName() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length < 4) {
            return "";
        }
        String className = stack[3].getClassName();
        return "[" + className.substring(className.lastIndexOf('.') + 1) + "][" + stack[3].getMethodName() + "]";
    }

    public static String getThreadTag() {
        return "<" + SkylinkConnection.getThreadName() + ">";
    }

    /**
     * Prefixes a log line with the time and thread, e.g. "[12:00:01.250]<PC> text".
     */
    public static String formatLogMessage(String message) {
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        return "[" + time + "]" + getThreadTag() + " " + message;
    }

    /**
     * Logs an SDP line by line, so long SDPs are not cut by the log.
     */
    public static void printFullLogSdp(String sdp, boolean isLocal) {
        if (sdp == null || !Logger.isDebugEnabled()) {
            return;
        }
        String prefix = isLocal ? "[SDP][Local] " : "[SDP][Remote] ";
        for (String line : sdp.split("\r?\n")) {
            Logger.debug(TAG, prefix + line);
        }
    }

    // ------------------------------------------------------------------ JSON

    /**
     * Puts a value and returns the number of failures (0 or 1), so callers can count them.
     */
    public static int jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
            return 0;
        } catch (JSONException | NullPointerException e) {
            Logger.debug(TAG, "[jsonPut] Unable to put \"" + key + "\": " + e.getMessage());
            return 1;
        }
    }

    /**
     * The value as a string (numbers and booleans are converted); the default when missing or
     * null.
     */
    public static String jsonGetString(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    /**
     * Like jsonGetString, but only a real string is returned; any other type gives the default.
     */
    public static String jsonGetStringCorrect(JSONObject json, String key, String defaultValue) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static boolean jsonGetBoolean(JSONObject json, String key, boolean defaultValue) {
        Object value = json == null ? null : json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static Long jsonGetLong(JSONObject json, String key, Long defaultValue) {
        Object value = json == null ? null : json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int jsonGetInt(JSONObject json, String key, int defaultValue) {
        Long value = jsonGetLong(json, key, null);
        return value == null ? defaultValue : value.intValue();
    }

    public static JSONArray jsonGetArray(JSONObject json, String key, JSONArray defaultValue) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof JSONArray ? (JSONArray) value : defaultValue;
    }

    public static JSONObject jsonGetJson(JSONObject json, String key, JSONObject defaultValue) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof JSONObject ? (JSONObject) value : defaultValue;
    }

    /**
     * The raw value, JSONObject.NULL included; the default only when the key is missing.
     */
    public static Object jsonGetObject(JSONObject json, String key, Object defaultValue) {
        Object value = json == null ? null : json.opt(key);
        return value == null ? defaultValue : value;
    }

    // ------------------------------------------------------------------ conversions

    /**
     * Whole-number part of a decimal string; 0 when it cannot be read. "12.7" gives 12.
     */
    public static int stringToInt(String value) {
        return (int) stringToNumber(value);
    }

    /**
     * 0 when the string cannot be read as a number.
     */
    public static double stringToNumber(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the whole stream as UTF-8; on a read error, what was read so far.
     */
    public static String convertInputStreamToString(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.debug(TAG, "[convertInputStreamToString] Read stopped: " + e.getMessage());
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A message text as a JSONObject or JSONArray when it is one, else the text itself; null for
     * null.
     */
    public static Object getMessageInFormat(String message) {
        if (message == null) {
            return null;
        }
        String trimmed = message.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                Object value = new JSONTokener(trimmed).nextValue();
                if (value instanceof JSONObject || value instanceof JSONArray) {
                    return value;
                }
            } catch (JSONException e) {
                return message;
            }
        }
        return message;
    }

    // ------------------------------------------------------------------ SDP

    /**
     * Moves the payload types of the given codec to the front of the m-line of its kind
     * (audio when isAudio), so the codec is preferred. The SDP is unchanged when the codec or the
     * m-line is absent.
     */
    public static String preferCodec(String sdp, String codec, boolean isAudio) {
        if (sdp == null || codec == null) {
            return sdp;
        }
        String[] lines = sdp.split("\r\n", -1);
        String mLinePrefix = isAudio ? "m=audio " : "m=video ";
        int mLineIndex = -1;
        List<String> codecPayloads = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("m=")) {
                if (mLineIndex >= 0) {
                    break;
                }
                if (lines[i].startsWith(mLinePrefix)) {
                    mLineIndex = i;
                }
            } else if (mLineIndex >= 0 && lines[i].startsWith("a=rtpmap:")) {
                String rest = lines[i].substring("a=rtpmap:".length());
                int space = rest.indexOf(' ');
                if (space > 0 && rest.substring(space + 1).toLowerCase(Locale.US)
                        .startsWith(codec.toLowerCase(Locale.US) + "/")) {
                    codecPayloads.add(rest.substring(0, space));
                }
            }
        }
        if (mLineIndex < 0 || codecPayloads.isEmpty()) {
            return sdp;
        }
        String[] parts = lines[mLineIndex].split(" ");
        if (parts.length <= 3) {
            return sdp;
        }
        StringBuilder mLine = new StringBuilder(parts[0] + " " + parts[1] + " " + parts[2]);
        for (String payload : codecPayloads) {
            mLine.append(' ').append(payload);
        }
        for (int i = 3; i < parts.length; i++) {
            if (!codecPayloads.contains(parts[i])) {
                mLine.append(' ').append(parts[i]);
            }
        }
        lines[mLineIndex] = mLine.toString();
        return String.join("\r\n", lines);
    }

    /**
     * With stereo audio in the config, adds "stereo=1" to the opus format line; otherwise removes
     * it.
     */
    public static String modifyStereoAudio(String sdp, SkylinkConfig config) {
        if (sdp == null || config == null) {
            return sdp;
        }
        String opusPayload = null;
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("a=rtpmap:") && line.toLowerCase(Locale.US).contains(" opus/")) {
                opusPayload = line.substring("a=rtpmap:".length(), line.indexOf(' '));
                break;
            }
        }
        if (opusPayload == null) {
            return sdp;
        }
        String[] lines = sdp.split("\r\n", -1);
        String fmtpPrefix = "a=fmtp:" + opusPayload + " ";
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].startsWith(fmtpPrefix)) {
                continue;
            }
            String params = lines[i].substring(fmtpPrefix.length()).replace(";stereo=1", "").replace("stereo=1;", "");
            lines[i] = fmtpPrefix + params + (config.isAudioStereo() ? ";stereo=1" : "");
        }
        return String.join("\r\n", lines);
    }

    /**
     * Caps a media section at the given kbit/s with a "b=AS" line after its "c=" line (replacing
     * an existing cap). Returns null when the section or its "c=" line is not found.
     */
    public static String setMaxBitrate(String sdp, int maxKbps, SdpMedia media) {
        if (sdp == null) {
            return null;
        }
        List<String> lines = new ArrayList<>(java.util.Arrays.asList(sdp.split("\r\n", -1)));
        boolean inSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.startsWith("m=")) {
                inSection = line.startsWith("m=" + media.mLineType + " ");
                continue;
            }
            if (inSection && line.startsWith("c=")) {
                if (i + 1 < lines.size() && lines.get(i + 1).startsWith("b=AS:")) {
                    lines.set(i + 1, "b=AS:" + maxKbps);
                } else {
                    lines.add(i + 1, "b=AS:" + maxKbps);
                }
                return String.join("\r\n", lines);
            }
        }
        return null;
    }

    /**
     * Local track id to transceiver mid, from the "a=msid:stream track" line of each m-line.
     */
    public static Map<String, String> extractLocalTrackIdTransceiverMidMapFromSdp(String sdp) {
        return extractMsidMap(sdp, true);
    }

    /**
     * Stream id to transceiver mid, from the "a=msid:stream track" line of each m-line.
     */
    public static Map<String, String> extractStreamIdTransceiverMidMapFromSdp(String sdp) {
        return extractMsidMap(sdp, false);
    }

    private static Map<String, String> extractMsidMap(String sdp, boolean byTrack) {
        Map<String, String> map = new HashMap<>();
        if (sdp == null) {
            return map;
        }
        String mid = null;
        String msid = null;
        for (String line : (sdp + "\r\nm=end").split("\r?\n")) {
            if (line.startsWith("m=")) {
                if (mid != null && msid != null) {
                    String[] parts = msid.split(" ");
                    String key = byTrack ? (parts.length > 1 ? parts[1] : null) : parts[0];
                    if (key != null) {
                        map.put(key, mid);
                    }
                }
                mid = null;
                msid = null;
            } else if (line.startsWith("a=mid:")) {
                mid = line.substring("a=mid:".length()).trim();
            } else if (line.startsWith("a=msid:")) {
                msid = line.substring("a=msid:".length()).trim();
            }
        }
        return map;
    }

    /**
     * SSRC the peer's connection sends a local media with, read from the local SDP; null when
     * unknown. For the MCU peer the MCU connection is searched.
     */
    public static Long getMediaSenderSsrc(Peer peer, String mediaId) {
        SkylinkMedia media = findMedia(peer, mediaId, false);
        if (media == null || media.rtpSender == null || media.rtpSender.track() == null
                || peer.peerConnection == null || peer.peerConnection.getLocalDescription() == null) {
            return null;
        }
        return findSsrc(peer.peerConnection.getLocalDescription().description, media.rtpSender.track().id(), media.mid);
    }

    /**
     * SSRC the peer sends a remote media with, read from the remote SDP; null when unknown.
     */
    public static Long getMediaReceiverSsrc(Peer peer, String mediaId) {
        SkylinkMedia media = findMedia(peer, mediaId, true);
        if (media == null || peer.peerConnection == null || peer.peerConnection.getRemoteDescription() == null) {
            return null;
        }
        String mid = media.mid;
        if (mid == null && media.transceiver != null) {
            mid = media.transceiver.getMid();
        }
        return findSsrc(peer.peerConnection.getRemoteDescription().description, null, mid);
    }

    private static SkylinkMedia findMedia(Peer peer, String mediaId, boolean isRemote) {
        if (peer == null || mediaId == null) {
            return null;
        }
        SkylinkMedia media = peer.getMedia(mediaId, isRemote);
        if (media == null && !isRemote && SkylinkConnection.isInstanceCreated()
                && SkylinkConnection.getInstance().mediaManager != null) {
            media = SkylinkConnection.getInstance().mediaManager.getLocalMediaById(mediaId);
        }
        return media;
    }

    /**
     * First "a=ssrc:N" of the m-line with the mid, or of the line naming the track id.
     */
    private static Long findSsrc(String sdp, String trackId, String mid) {
        String currentMid = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                currentMid = null;
            } else if (line.startsWith("a=mid:")) {
                currentMid = line.substring("a=mid:".length()).trim();
            } else if (line.startsWith("a=ssrc:")) {
                boolean midMatches = mid != null && mid.equals(currentMid);
                boolean trackMatches = trackId != null && line.endsWith(" " + trackId);
                if (midMatches || trackMatches) {
                    String ssrc = line.substring("a=ssrc:".length()).split(" ")[0];
                    try {
                        return Long.parseLong(ssrc);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ ids and names

    /**
     * prefix + "_" + random UUID.
     */
    public static String generateId(String prefix) {
        return prefix + "_" + UUID.randomUUID().toString();
    }

    public static String generateTrackId(String mediaType) {
        return generateId("Track_" + mediaType);
    }

    public static String createTrackId(String mediaType) {
        return generateTrackId(mediaType);
    }

    public static String createMediaId(boolean video) {
        return generateId(video ? "Video" : "Audio");
    }

    /**
     * The name a media type has in signaling messages.
     */
    public static String getMediaTypeString(SkylinkMedia.MediaType mediaType) {
        if (mediaType == null) {
            return null;
        }
        switch (mediaType) {
            case AUDIO_MIC:
                return "audioMic";
            case AUDIO:
                return "audio";
            case VIDEO_CAMERA:
                return "videoCamera";
            case VIDEO_SCREEN:
                return "videoScreen";
            case VIDEO_CUSTOM:
                return "videoOther";
            default:
                return "video";
        }
    }

    /**
     * The name a media state has in signaling messages.
     */
    public static String getMediaStateString(SkylinkMedia.MediaState mediaState) {
        if (mediaState == null) {
            return null;
        }
        switch (mediaState) {
            case ACTIVE:
                return "active";
            case MUTED:
                return "muted";
            case STOPPED:
                return "stopped";
            default:
                return "unavailable";
        }
    }

    // ------------------------------------------------------------------ time

    /**
     * UTC, e.g. "2020-05-01T10:00:00.000Z".
     */
    public static String getISOTimeStamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static long getMillisecondsTimeStamp(Date date) {
        return date.getTime();
    }

    // ------------------------------------------------------------------ connection string

    /**
     * "appKey/room?rand=..&duration=..&start=..&cred=..[&roomSize=..]". The credential is the
     * Base64 HMAC-SHA1, keyed with the secret, of "room_duration_start"; start is the ISO time
     * and duration is in hours. The caller appends its own parameters after it with "&".
     */
    public static String getSkylinkConnectionString(String roomName, String appKey, String secret,
                                                    Date start, int duration, int roomSize) {
        String startString = getISOTimeStamp(start);
        String credential;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal((roomName + "_" + duration + "_" + startString).getBytes(StandardCharsets.UTF_8));
            credential = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error(TAG, "[getSkylinkConnectionString] Unable to make the credential: " + e.getMessage());
            credential = "";
        }
        String connectionString = appKey + "/" + encode(roomName)
                + "?rand=" + random.nextInt(Integer.MAX_VALUE)
                + "&duration=" + duration
                + "&start=" + encode(startString)
                + "&cred=" + encode(credential);
        if (roomSize > 0) {
            connectionString += "&roomSize=" + roomSize;
        }
        return connectionString;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return value;
        }
    }

    // ------------------------------------------------------------------ CryptoJS AES

    /**
     * AES-256-CBC with a passphrase, in the CryptoJS/OpenSSL format: Base64 of "Salted__", an
     * 8-byte salt and the cipher text; key and IV come from the passphrase and salt (MD5-based
     * key derivation). Null on failure.
     */
    public static String encryptAes256CryptoJs(String plainText, String passphrase) {
        try {
            byte[] salt = new byte[8];
            new SecureRandom().nextBytes(salt);
            byte[][] keyAndIv = deriveKeyAndIv(passphrase.getBytes(StandardCharsets.UTF_8), salt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyAndIv[0], "AES"), new IvParameterSpec(keyAndIv[1]));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + encrypted.length];
            System.arraycopy("Salted__".getBytes(StandardCharsets.US_ASCII), 0, out, 0, 8);
            System.arraycopy(salt, 0, out, 8, 8);
            System.arraycopy(encrypted, 0, out, 16, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.debug(TAG, "[encryptAes256CryptoJs] Failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reverse of encryptAes256CryptoJs. Null when the text is not in that format or the
     * passphrase is wrong.
     */
    public static String decryptAes256CryptoJs(String cipherText, String passphrase) {
        try {
            byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
            if (data.length < 16 || !"Salted__".equals(new String(data, 0, 8, StandardCharsets.US_ASCII))) {
                return null;
            }
            byte[] salt = new byte[8];
            System.arraycopy(data, 8, salt, 0, 8);
            byte[][] keyAndIv = deriveKeyAndIv(passphrase.getBytes(StandardCharsets.UTF_8), salt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyAndIv[0], "AES"), new IvParameterSpec(keyAndIv[1]));
            byte[] plain = cipher.doFinal(data, 16, data.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.debug(TAG, "[decryptAes256CryptoJs] Failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * OpenSSL EVP_BytesToKey with MD5 and one round: 32 key bytes and 16 IV bytes.
     */
    private static byte[][] deriveKeyAndIv(byte[] passphrase, byte[] salt) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] derived = new byte[48];
        byte[] block = new byte[0];
        int filled = 0;
        while (filled < derived.length) {
            md5.reset();
            md5.update(block);
            md5.update(passphrase);
            md5.update(salt);
            block = md5.digest();
            int copy = Math.min(block.length, derived.length - filled);
            System.arraycopy(block, 0, derived, filled, copy);
            filled += copy;
        }
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        System.arraycopy(derived, 0, key, 0, 32);
        System.arraycopy(derived, 32, iv, 0, 16);
        return new byte[][]{key, iv};
    }
}
