package sg.com.norreto.skylink.sdk.sampleapp.multivideos;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.model.UserModel;
import com.app.model.VisitsBean;
import com.google.gson.Gson;

import org.webrtc.SurfaceViewRenderer;

import java.util.HashMap;
import java.util.Map;

import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

/**
 * Multi-party video call, opened by a "Calling" push. The intent's "data" extra is the Gson JSON
 * of a VisitsBean; this screen joins its room under the logged-in user's name and shows one tile
 * per remote peer (its name, then its video once it arrives) above the local camera, with the
 * same mute, camera switch and hang-up as the 1:1 call.
 */
public class MultiVideosActivity extends VideoActivity {

    private LinearLayout ll_remote_videos;
    /** One tile per remote peer, by peer id. */
    private final Map<String, FrameLayout> tiles = new HashMap<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_multi_videos;
    }

    @Override
    public void initializeComponent() {
        ll_remote_videos = findViewById(R.id.ll_remote_videos);
        super.initializeComponent();
    }

    @Override
    protected String getRoomName() {
        VisitsBean bean = new Gson().fromJson(getIntent().getStringExtra("data"), VisitsBean.class);
        return bean != null ? bean.getRoom_name() : null;
    }

    @Override
    protected String getDisplayName() {
        UserModel user = getUserModel();
        return user != null ? user.getFullname() : null;
    }

    @Override
    protected void onRemotePeerJoined(String peerId, String name) {
        super.onRemotePeerJoined(peerId, name);
        getTile(peerId, name);
    }

    @Override
    protected void showRemoteVideo(String peerId, SurfaceViewRenderer videoView) {
        FrameLayout tile = getTile(peerId, peerId);
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        // Index 0 keeps the name label drawn over the video.
        tile.addView(videoView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void removeRemotePeer(String peerId) {
        FrameLayout tile = tiles.remove(peerId);
        if (tile != null) {
            ll_remote_videos.removeView(tile);
        }
    }

    /** The peer's tile, made with a name label when it is new. */
    private FrameLayout getTile(String peerId, String name) {
        FrameLayout tile = tiles.get(peerId);
        if (tile == null) {
            tile = new FrameLayout(this);
            TextView label = new TextView(this);
            label.setText(name);
            label.setTextColor(getResources().getColor(R.color.colorWhite, getTheme()));
            label.setPadding(8, 8, 8, 8);
            tile.addView(label);
            ll_remote_videos.addView(tile, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            tiles.put(peerId, tile);
        }
        return tile;
    }
}
