package app.player.controls;

import i.g.a.a.v0;

import m.p.c.q_2;

public final class ProgressUpdater implements Runnable {
    public final q_2 player;
    public final ControlsAdapter.ItemHolder holder;

    @Override
    public final void run() {
        q_2 player = this.player;
        ControlsAdapter.ItemHolder holder = this.holder;
        long total = ((v0) player.e).b();
        // Casting to float first keeps the fraction: 2500 over 10000 gives 0.25 rather than 0.
        float progress = (float) ((v0) player.e).J() / total;
        holder.binding.progressBar.setProgress(progress);
    }

    public ProgressUpdater(q_2 player, ControlsAdapter.ItemHolder holder) {
        this.player = player;
        this.holder = holder;
    }
}
