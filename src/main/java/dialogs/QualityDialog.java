package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldefen.videodownloader.R;

import java.util.ArrayList;

import models.VideoOption;
import resolver.UrlResultListener;

/**
 * Offers the formats found for a link: thumbnail, title, duration and one row per option (quality
 * and size), the first row chosen. Choosing a row reports its url to onSelect; Download calls
 * onStart, which decides whether the dialog closes.
 */
public class QualityDialog extends Dialog {

    public QualityDialog(String duration, Activity activity, String title, String thumbnailUrl,
                         ArrayList<VideoOption> options, UrlResultListener onSelect, StartListener onStart) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_quality);
        ((TextView) findViewById(R.id.quality_title)).setText(title);
        ((TextView) findViewById(R.id.quality_duration)).setText(duration);
        Glide.with(activity).load(thumbnailUrl).into((ImageView) findViewById(R.id.quality_thumbnail));
        RadioGroup group = findViewById(R.id.quality_options);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < options.size(); i++) {
            VideoOption option = options.get(i);
            RadioButton row = (RadioButton) inflater.inflate(R.layout.item_quality_option, group, false);
            row.setText(option.getQuality() + "   " + option.getSize());
            group.addView(row);
            row.setChecked(i == 0);
            row.setOnClickListener(v -> onSelect.onUrlResolved(option.getUrl(), option.getQuality()));
        }
        findViewById(R.id.quality_download).setOnClickListener(v -> onStart.startDownload());
    }
}
