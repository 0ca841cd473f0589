package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.kepai.customviews.RectProgressView;

/**
 * include holds a ContentBinding, so its views are reached through that object.
 */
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
     * Only nine of sixteen arguments become fields. clAgentReceive, ivFile, tvFileName,
     * tvProgress, tvToAgentSize, tvDownloadStateTips and tvLocalTitle are dropped. With five
     * ConstraintLayout and six TextView arguments, position alone tells them apart.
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
}
