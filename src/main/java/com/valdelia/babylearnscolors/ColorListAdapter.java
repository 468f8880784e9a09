/*
 * Binds ColorOption items into rows that hold a colored, typeface-styled label and a checkbox,
 * reusing inflated rows through a holder kept in each view's tag. Both click listeners are
 * attached once per inflated row and find their option through the checkbox tag. Because of that,
 * a recycled row always updates the option it currently shows.
 */
package com.valdelia.babylearnscolors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class ColorListAdapter extends ArrayAdapter<ColorOption>  {

    // Color options list
    private ArrayList<ColorOption> items = new ArrayList<ColorOption>();

    private final Context context;

    public ColorListAdapter(Context context, ArrayList<ColorOption> optionList) {
        super(context, R.layout.row_layout, optionList);
        items.addAll(optionList);
        this.context = context;
    }

   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorRowHolder holder;

        // Only new rows are inflated and given listeners; recycled rows reuse their holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_layout, parent, false);
            holder = new ColorRowHolder();
            holder.colorText = convertView.findViewById(R.id.color_text);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);

            final CheckBox checkBox = holder.checkBox;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, because a recycled row may now show a different option.
                    ColorOption option = (ColorOption) checkBox.getTag();
                    checkBox.setChecked( !checkBox.isChecked() );
                    option.setSelected( checkBox.isChecked() );
                }
            });

            // The checkbox has already toggled itself when this runs, so only its state is copied.
            holder.checkBox.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    ColorOption option = (ColorOption) checkBox.getTag();
                    option.setSelected( checkBox.isChecked() );
                }
            });

        } else {
            holder = (ColorRowHolder) convertView.getTag();
        }

        // Get color option at given position and set values in layout
        ColorOption colorOption = items.get(position);
        holder.colorText.setText( colorOption.name );
        holder.colorText.setTextColor( colorOption.color );
        holder.colorText.setTypeface(MainActivity.typeface);
        // setChecked does not fire the click listeners, so rebinding never changes an option.
        holder.checkBox.setChecked( colorOption.isSelected() );
        // The tag must point at the new option before any click reaches this row.
        holder.checkBox.setTag( colorOption );

        return convertView;
    }

    private class ColorRowHolder {
        TextView colorText;
        CheckBox checkBox;
    }

}  // ColorListAdapter end class
