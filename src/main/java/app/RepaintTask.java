package app;

import java.util.TimerTask;

/**
 * Timer task that ticks the help canvas.
 */
final class RepaintTask extends TimerTask {

    private HelpCanvas owner;

    /**
     * Create new timer.
     *
     * @param _owner The canvas to notify.
     */
    public RepaintTask(HelpCanvas _owner) {
        owner = _owner;
    }

    /**
     * This method is called by the Timer class when the desired time runs out.
     */
    public void run() {
        // Runs on the Timer thread, not the UI thread.
        owner.onTimerTick();
    }
}
