package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.MoreQuizApps;

/**
 * Clicks on MoreQuizApps: 0 back and 1 close leave the screen, 2 to 7 open the store page of the
 * app in that row, in the store app or else in the browser.
 */
public final class QuizAppClickListener implements View.OnClickListener {
    public final MoreQuizApps target;
    public final byte code;

    public QuizAppClickListener(MoreQuizApps target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
            case 1:
                target.finish();
                return;
            case 2:
                open("com.example.quiz.football1");
                return;
            case 3:
                open("com.example.quiz.football2");
                return;
            case 4:
                open("com.example.quiz.cars3");
                return;
            case 5:
                open("com.example.quiz.countries1");
                return;
            case 6:
                open("com.example.quiz.countries2");
                return;
            case 7:
                open("com.example.quiz.logos3");
                return;
            default:
        }
    }

    public final void open(String packageName) {
        target.openLink("market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }
}
