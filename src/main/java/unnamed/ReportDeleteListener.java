package unnamed;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Report1Video's delete dialog: ClickDispatcher case 25 closes the screen and the dialog.
 */
public final class ReportDeleteListener {
    public final Report1Video report;

    public ReportDeleteListener(Report1Video report) {
        this.report = report;
    }
}
