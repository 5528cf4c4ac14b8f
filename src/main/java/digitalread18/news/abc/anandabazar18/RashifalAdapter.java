/*
 * Turns three parallel string arrays into Single rows and shows them in a list, recycling row
 * views through a ViewHolder. The constructor pairs title[i], desc[i] and img[i] for every index
 * of the title array, so the other two arrays must be at least as long. getView inflates
 * rashifal_layout only for new rows, looks up its three views once and tags them on the row, then
 * fills the name and description and has Picasso load the image resized to 140 by 105 pixels.
 */
package digitalread18.news.abc.anandabazar18;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// This adapter shows rashifal entries (name, description and image) in a list
public class RashifalAdapter extends BaseAdapter
{
    private Activity activitys;
    private String[] imgs,descrips,titles;
    ArrayList<Single> arrayList;
    private LayoutInflater layoutInflater;

    public RashifalAdapter(Activity context, String[] title, String[] desc, String[] img)
    {
        activitys = context;
        titles = title;
        imgs = img;
        descrips = desc;
        arrayList = new ArrayList<Single>();
        for(int i=0;i<titles.length;i++)
        {
            arrayList.add(new Single(titles[i],descrips[i],imgs[i]));
        }
        layoutInflater = (LayoutInflater) activitys.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position also serves as its id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (view == null)
        {

            view = layoutInflater.inflate(R.layout.rashifal_layout, null);
            holder = new ViewHolder();
            // Views of rashi layout are set
            holder.textView = (TextView) view.findViewById(R.id.rashiname);
            holder.imageView = (ImageView) view.findViewById(R.id.rashiimage);
            holder.text = (TextView) view.findViewById(R.id.rashidescription);
            view.setTag(holder);
        }
        else
        {
            // A recycled row already carries its holder, so findViewById is skipped.
            holder = (ViewHolder) view.getTag();
        }
        Single temp = arrayList.get(position);
        // Data is taken from the row item and set in respective views
        holder.textView.setText(temp.title);
        holder.text.setText(temp.description);
        Picasso.with(activitys).load(temp.img).resize(140, 105).into(holder.imageView);
        return view;
    }

    static class ViewHolder {
        TextView textView, text;
        ImageView imageView;
    }
}
