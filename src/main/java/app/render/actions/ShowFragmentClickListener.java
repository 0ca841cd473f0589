package app.render.actions;

import android.view.View;

import app.databinding.EditorBinding2;
import app.ui.musicedit.MusicFragment;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

/**
 * Switches the editor to the music tab, shows the panel and hides the material list.
 */
public final class ShowFragmentClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    public ShowFragmentClickListener(RenderActivity renderActivity) {
        this.activity = renderActivity;
    }

    @Override
    public final void onClick(View view) {
        RenderActivity renderActivity = this.activity;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        renderActivity.resetTooltipSize();
        renderActivity.setMaterialTabSelected(false);
        renderActivity.setMusicTabSelected(true);
        ((EditorBinding2) renderActivity.getBinding()).panel.setVisibility(View.VISIBLE);
        ((EditorBinding2) renderActivity.getBinding()).list.setVisibility(4);
        MusicFragment musicFragment = (MusicFragment) renderActivity.adjustSpeedProvider.getValue();
        // A fragment the manager already holds gets its own transaction and returns early, so it
        // is not added a second time.
        if (renderActivity.o().N().contains(musicFragment)) {
            h.o.b.b0 o = renderActivity.o();
            h.o.b.a transaction = new h.o.b.a(o);
            transaction.j(musicFragment);
            transaction.e();
            return;
        }
        // Any exception while adding is swallowed, which leaves the screen as it was.
        try {
            if (!musicFragment.G() && renderActivity.o().I(musicFragment.getClass().getSimpleName()) == null) {
                h.o.b.b0 o2 = renderActivity.o();
                h.o.b.a transaction2 = new h.o.b.a(o2);
                transaction2.g(R.id.fragment_container, musicFragment, musicFragment.getClass().getName(), 1);
                transaction2.e();
            }
        } catch (Exception unused) {
        }
    }
}
