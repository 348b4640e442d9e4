/*
 * Extends the drawer's primary item so that, after the standard binding, its description shows on
 * one line and scrolls as a marquee.
 */
package com.zentafen.lan_sharing.view;

import android.text.TextUtils;
import android.widget.TextView;

import com.zentafen.lan_sharing.R;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import java.util.List;

public class CustomPrimaryDrawerItem extends PrimaryDrawerItem {

    public CustomPrimaryDrawerItem(){
        super();
    }

    @Override
    public void bindView(AbstractBadgeableDrawerItem.ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        // Calling the parent first leaves the description text set; a layout without this id
        // yields null, and the next line throws.
        TextView description = holder.itemView.findViewById(R.id.material_drawer_description);

        description.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        description.setSingleLine();
        // Set the selected to true for ellipsize to work
        description.setSelected (true);
    }
}
