/*
 * Fills the overlay's text fields and icon for one skill from its cached assets and a page URL.
 * setOverlayFields loads the assets, reduces the URL to a lowercase host, formats it into a label,
 * and then decides once whether names are shown, and that choice sets all three text fields
 * together. When names are shown, the title, subtitle and host each go in their own field.
 * Otherwise the title and host fields are blanked and the host label moves into the subtitle
 * field. The version field carries the app's version name only for the development stage.
 */
package com.amazon.csm.htmlruntime.web.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.device.DeviceCode;
import com.amazon.csm.htmlruntime.device.DeviceRetriever;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.csm.htmlruntime.skill.SkillAssets;
import com.amazon.csm.htmlruntime.skill.SkillIdentifier;

import java.util.Locale;

public class WebViewOverlayContent {
    private static final Logger LOG = Log.getLogger(WebViewOverlayContent.class);
    private static final int NO_FLAGS = 0;

    private Activity activity;
    private SkillAssetCache skillAssetCache;

    /**
     * Both arguments are required, so a null fails here with IllegalArgumentException rather than
     * later when views or assets are read.
     */
    WebViewOverlayContent(Activity activity, SkillAssetCache skillAssetCache) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }

        if (skillAssetCache == null) {
            throw new IllegalArgumentException("skillAssetCache is null");
        }

        this.activity = activity;
        this.skillAssetCache = skillAssetCache;
    }

    public void setOverlayFields(String url, final SkillIdentifier skillIdentifier) {
        LOG.verbose("#setOverlayFields");
        SkillAssets skillAssets = skillAssetCache.getSkillAssets(skillIdentifier);
        LOG.verbose("retrieved skill assets");

        // urlPath is empty when the URL has no host part.
        String urlPath = getFormattedDomain(url);
        String host = activity.getResources().getString(R.string.label_url_path, urlPath);
        // Computed once so the three text fields below agree on one layout.
        boolean showNames = shouldShowNames(skillAssets);
        setSkillNameField(showNames, skillAssets.getTitle());
        setVendorField(showNames, skillAssets.getSubtitle(), host);
        setHostField(showNames, host);
        setIcon(skillAssets.getSkillIconBitmap());
        setVersionField(skillIdentifier.getSkillStage());
    }

    private void setSkillNameField(boolean showNames, String title){
        TextView titleField = (TextView) activity.findViewById(R.id.overlay_title);
        titleField.setText(showNames ? title : "");
    }

    private void setVendorField(boolean showNames, String subtitle, String host){
        TextView subtitleField = (TextView) activity.findViewById(R.id.overlay_subtitle);
        // With names, the subtitle is cut at its end; without names, this field holds the host
        // label, cut from the start so the end of the host name stays visible.
        String value = showNames ? subtitle : host;
        TextUtils.TruncateAt truncate = showNames ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.START;
        subtitleField.setText(value);
        subtitleField.setEllipsize(truncate);
    }

    private void setHostField(boolean showNames, String host){
        TextView hostField = (TextView) activity.findViewById(R.id.overlay_host_name);
        String value = showNames ? host : "";
        // With names shown, the host label here is cut from the start, as the subtitle field does
        // when it holds the host.
        TextUtils.TruncateAt truncate = showNames ? TextUtils.TruncateAt.START : TextUtils.TruncateAt.END;
        hostField.setText(value);
        hostField.setEllipsize(truncate);
    }

    private void setVersionField(final String stage){
        TextView versionField = (TextView) activity.findViewById(R.id.overlay_version_field);
        // equals is called on the literal, so a null stage takes the non-development branch.
        if ("development".equals(stage)) {
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo( activity.getPackageName(), NO_FLAGS );
                String appVersion = packageInfo.versionName;
                versionField.setText(activity.getResources().getString(R.string.label_app_version, appVersion));
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package cannot be found, the field is cleared rather than
                // showing the label with no version.
                LOG.error("package manager not found", e);
                versionField.setText("");
            }
        } else {
            // Other stages still get the label's format, filled with an empty version.
            versionField.setText(activity.getResources().getString(R.string.label_app_version, ""));
        }
    }

    private void setIcon(final Bitmap iconBitmap){
        ImageView icon = (ImageView) activity.findViewById(R.id.overlay_skill_icon);
        // findViewById returns null when the layout has no such view, so the icon is then skipped.
        if (icon != null) {
            icon.setImageBitmap(iconBitmap);
        }
    }

    private boolean shouldShowNames(SkillAssets skillAssets) {
        // Names show when the assets carry a title, or on the MRO device code whatever the title.
        return skillAssets.isTitleAvailable() || DeviceRetriever.getDeviceCode() == DeviceCode.MRO;
    }

    private String getFormattedDomain(final String urlString) {
        String retVal = "";
        String hostname = Uri.parse(urlString).getHost();
        if (hostname != null) {
            retVal = hostname.toLowerCase(Locale.ENGLISH);
        }
        return retVal;
    }
}
