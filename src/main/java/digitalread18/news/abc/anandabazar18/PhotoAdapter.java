/*
 * Adapts paired arrays of titles and image addresses to list rows. The constructor zips them into
 * Singlerows, and getView binds each row's title text and loads its image with Glide. The row
 * count equals titles.length, and imgs must be at least that long.
 */
package digitalread18.news.abc.anandabazar18;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private Activity activitys;
    private LayoutInflater layoutInflater;
    private String[] titles;
    private String[] imgs = null;
    ArrayList<Singlerows> arrayList = null;

    public PhotoAdapter(Activity activitys, String[] titles, String[] imgs) {
        this.activitys = activitys;
        this.titles = titles;
        this.imgs = imgs;
        this.arrayList = new ArrayList<>();
        // Each index i pairs titles[i] with imgs[i]. A shorter imgs throws
        // ArrayIndexOutOfBoundsException here, and an empty titles array gives an empty list.
        for (int i = 0; i < this.titles.length; i++) {
            this.arrayList.add(new Singlerows(this.titles[i], this.imgs[i]));
        }
        this.layoutInflater = (LayoutInflater) activitys.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id; the rows never change after construction.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so inflation and view lookups
        // happen only for newly created rows.
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.anandabazar_photogallery, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.photodescriptiontextview);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imagephotogallery);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Singlerows singlerows = this.arrayList.get(position);
        viewHolder.textView.setText(singlerows.title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.activitys.getResources().getDrawable(R.drawable.ananda, null);
        } else {
            this.activitys.getResources().getDrawable(R.drawable.ananda);
        }
        Glide.with(this.activitys).load(singlerows.img).into(viewHolder.imageView);
        return view;
    }

    /**
     * Caches the row's two child views so that rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textView;

        ViewHolder() {
        }
    }
}
