/*
 * Opens the music tab. It switches tab selection, shows the panel and hides the list underneath,
 * then puts the music fragment on screen. The fragment is added to fragment_container the first
 * time and only shown on later clicks.
 */
package app.render.actions;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.EditorBinding2;
import app.ui.musicedit.MusicFragment;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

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
        ((EditorBinding2) renderActivity.getBinding()).list.setVisibility(View.INVISIBLE);
        MusicFragment musicFragment = renderActivity.getMusicFragment();
        // A fragment the manager already holds is only shown, which keeps its state and avoids
        // adding a second copy.
        if (renderActivity.getSupportFragmentManager().getFragments().contains(musicFragment)) {
            FragmentManager o = renderActivity.getSupportFragmentManager();
            FragmentTransaction transaction = o.beginTransaction();
            transaction.show(musicFragment);
            transaction.commit();
            return;
        }
        // Any exception from the add, such as an IllegalStateException from committing after state
        // is saved, is swallowed, and the panel then shows no fragment.
        try {
            // Skips the add if the fragment is already attached or another fragment is registered
            // under its class name, which is the tag used below.
            if (!musicFragment.isAdded() && renderActivity.getSupportFragmentManager().findFragmentByTag(musicFragment.getClass().getName()) == null) {
                FragmentManager o2 = renderActivity.getSupportFragmentManager();
                FragmentTransaction transaction2 = o2.beginTransaction();
                transaction2.add(R.id.fragment_container, musicFragment, musicFragment.getClass().getName());
                transaction2.commit();
            }
        } catch (Exception unused) {
        }
    }
}
