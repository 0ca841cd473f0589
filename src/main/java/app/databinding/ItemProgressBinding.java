/*
 * Binds two layouts. The constructor keeps nine of sixteen views of a progress item, including a
 * nested ContentBinding. inflate instead inflates the change-face screen, passes its root with
 * fifteen nulls and fills the mutable fields by id. ChangeFaceAction groups six views found on
 * that screen, and Inner exposes three of them again under other names.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.kepai.customviews.RectProgressView;

public final class ItemProgressBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final ContentBinding include;
    public final ConstraintLayout clAgentReceived;
    public final ConstraintLayout clFile;
    public final ImageView ivUser;
    public final RectProgressView rectProgressView;
    public final RecyclerView rvLocalCard;
    public final ConstraintLayout rvLocalTitle;
    public final TextView tvAgentInfo;

    /**
     * clAgentReceive, ivFile, tvFileName, tvProgress, tvToAgentSize, tvDownloadStateTips and
     * tvLocalTitle are accepted but not stored.
     */
    public ItemProgressBinding(ConstraintLayout rootView, ContentBinding include, ConstraintLayout clAgentReceive, ConstraintLayout clAgentReceived, ConstraintLayout clFile, ImageView ivFile, ImageView ivUser, RectProgressView rectProgressView, RecyclerView rvLocalCard, ConstraintLayout rvLocalTitle, TextView tvFileName, TextView tvProgress, TextView tvToAgentSize, TextView tvAgentInfo, TextView tvDownloadStateTips, TextView tvLocalTitle) {
        this.rootView = rootView;
        this.include = include;
        this.clAgentReceived = clAgentReceived;
        this.clFile = clFile;
        this.ivUser = ivUser;
        this.rectProgressView = rectProgressView;
        this.rvLocalCard = rvLocalCard;
        this.rvLocalTitle = rvLocalTitle;
        this.tvAgentInfo = tvAgentInfo;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    // faceswap: the video change-face screen binds res/layout/activity_change_face.xml through this class (its helpers
    // cast the screen's binding to it); com.tallerex.kepai.databinding.ActivityChangeFaceBinding names it
    public RectProgressView progressView;
    /**
     * These fields are not final and are set only by inflate; on an instance built through the
     * constructor alone they stay null.
     */
    public RectProgressView rpvProgress;
    public android.view.View panel;
    public TextView label;
    public RecyclerView rvAvatar;
    public RecyclerView recyclerView;
    public ImageView ivUri;
    public android.view.View gallery;
    public android.view.View selfie;
    public ChangeFaceAction changeFaceAction;
    public Inner innerBinding;

    /**
     * The fields are plain View, so callers cast each to the concrete type they need.
     */
    public static final class ChangeFaceAction {
        public android.view.View root, tvChangeFace, tvValidate, cancel, bgAnimate, bottomSheet;
    }

    public static final class Inner {
        public android.view.View rootView, actionView, ratioFrame;
    }

    public static ItemProgressBinding inflate(android.view.LayoutInflater inflater) {
        android.view.View v = inflater.inflate(com.talvodex.weshot.cn.R.layout.activity_change_face, null, false);
        // On this path every final field except rootView is null, so callers of inflate must use
        // the fields assigned below.
        ItemProgressBinding b = new ItemProgressBinding((ConstraintLayout) v, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        // The chained assignment puts the same view in both fields; a missing id makes both null.
        b.progressView = b.rpvProgress = v.findViewById(com.talvodex.weshot.cn.R.id.rpv_progress);
        b.panel = v.findViewById(com.talvodex.weshot.cn.R.id.panel);
        b.label = v.findViewById(com.talvodex.weshot.cn.R.id.label);
        b.rvAvatar = b.recyclerView = v.findViewById(com.talvodex.weshot.cn.R.id.rv_avatar);
        b.ivUri = v.findViewById(com.talvodex.weshot.cn.R.id.iv_uri);
        b.gallery = v.findViewById(com.talvodex.weshot.cn.R.id.gallery);
        b.selfie = v.findViewById(com.talvodex.weshot.cn.R.id.selfie);
        b.changeFaceAction = new ChangeFaceAction();
        // All lookups search from the screen root v, not from the change_face_action view, so
        // these ids are found anywhere in the screen.
        b.changeFaceAction.root = v.findViewById(com.talvodex.weshot.cn.R.id.change_face_action);
        b.changeFaceAction.tvChangeFace = v.findViewById(com.talvodex.weshot.cn.R.id.tv_change_face);
        b.changeFaceAction.tvValidate = v.findViewById(com.talvodex.weshot.cn.R.id.tv_validate);
        b.changeFaceAction.cancel = v.findViewById(com.talvodex.weshot.cn.R.id.cancel);
        b.changeFaceAction.bgAnimate = v.findViewById(com.talvodex.weshot.cn.R.id.bg_animate);
        b.changeFaceAction.bottomSheet = v.findViewById(com.talvodex.weshot.cn.R.id.bottom_sheet);
        b.innerBinding = new Inner();
        // Inner is filled after ChangeFaceAction so that it copies views already found: rootView,
        // actionView and ratioFrame take the action root, bgAnimate and bottomSheet. Moved
        // earlier, it would copy nulls.
        b.innerBinding.rootView = b.changeFaceAction.root;
        b.innerBinding.actionView = b.changeFaceAction.bgAnimate;
        b.innerBinding.ratioFrame = b.changeFaceAction.bottomSheet;
        return b;
    }
}
