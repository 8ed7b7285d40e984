/*
 * One click listener for all of About's rows. The code given at construction picks the action in
 * onClick, and codes outside 0 to 7 do nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renreto.fitness.cycling.bike.About;
import com.renreto.fitness.cycling.bike.BatterySaverSet;
import com.renreto.fitness.cycling.bike.MoreFitnessApps;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Vote;

/**
 * The rows of About: 0 back, 1 web site, 2 privacy policy, 3 share the app's store link,
 * 4 the battery-saver guide, 5 mail to support, 6 more apps, 7 feedback.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final About target;
    /**
     * Fixed per listener. Each row gets its own instance.
     */
    public final byte code;

    public AboutClickListener(About target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                target.finish();
                return;
            case 1:
                // Opens the string resource's address in whichever app handles ACTION_VIEW for it.
                target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.getString(R.string.web_site_url))));
                return;
            case 2:
                target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.getString(R.string.privacy_policy_url))));
                return;
            case 3:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The store link is built from the package name, so it follows the app's own ID.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + target.getPackageName());
                // A chooser lets the user pick the app to share the text through.
                target.startActivity(Intent.createChooser(share, target.getString(R.string.shareApp)));
                return;
            case 4:
                Intent guide = new Intent(target, BatterySaverSet.class);
                // The "type" extra is passed to BatterySaverSet unchanged.
                guide.putExtra("type", 2);
                target.startActivity(guide);
                return;
            case 5:
                // ACTION_SENDTO with a mailto address limits the choice to mail apps. The subject
                // is the app's name.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + target.getString(R.string.support_mail)));
                mail.putExtra(Intent.EXTRA_SUBJECT, target.getString(R.string.app_name));
                target.startActivity(mail);
                return;
            case 6:
                target.startActivity(new Intent(target, MoreFitnessApps.class));
                return;
            case 7:
                target.startActivity(new Intent(target, Vote.class));
                return;
            // Unknown codes fall through and are ignored.
            default:
        }
    }
}
