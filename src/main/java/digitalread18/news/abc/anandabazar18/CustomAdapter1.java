/*
 * Uses the same ListView adapter pattern with three row kinds: index 0 becomes a large image row,
 * indices 1 and 6 become AdMob medium-rectangle rows, and every other index becomes a
 * title-and-thumbnail row. Singlerow1 entries are built once in the constructor, and
 * getItemViewType reads their stored kind. getView inflates a layout per kind on first use, caches
 * its widgets in a ViewHolder tag, and rebinds the text, image or ad request on every call.
 */
package digitalread18.news.abc.anandabazar18;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapter1 extends BaseAdapter {
    private Activity activitys;
    private String[] titles;
    private String[] imgs;
    private LayoutInflater layoutInflater;
    /**
     * One entry per title, looked up by list position in getView and getItemViewType.
     */
    ArrayList<Singlerow1> arrayList;
    public static final int first=1;
    public static final int zero=0;
    public static final int second=2;

    public CustomAdapter1(Activity activitys,String[] titles,String[] imgs) {
        this.activitys=activitys;
        this.titles = titles;
        this.imgs=imgs;
        arrayList=new ArrayList<>();
        // imgs must be at least as long as titles. With 8 titles the kinds run zero, second,
        // first, first, first, first, second, first. With one title only the zero row exists and
        // no ad row is made.
        for (int i=0;i<this.titles.length;i++){
            if (i==0){
                arrayList.add(new Singlerow1(this.titles[i],this.imgs[i],zero));
            }
            else if(i==1||i==6){
                arrayList.add(new Singlerow1(this.titles[i],this.imgs[i],second));
            }
            else
                arrayList.add(new Singlerow1(this.titles[i],this.imgs[i],first));
        }
        layoutInflater=(LayoutInflater)activitys.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Singlerow1 singlerow1=arrayList.get(position);
        // Any kind other than 1 or 2 maps to zero, which keeps the result below the count of 3
        // from getViewTypeCount.
        if (singlerow1.position==first)
            return first;
        else if(singlerow1.position==second)
            return second;
        else
            return zero;
    }

    @Override
    public int getViewTypeCount() {
        // Three recycle pools, one per kind, so the convertView in getView matches the kind of the
        // position being bound.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the anonymous listener and runnable can reach the ad view.
        final ViewHolder holder;
        if (convertView==null){
            if(getItemViewType(position)==first) {
                convertView = layoutInflater.inflate(R.layout.anandabazar_list, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                holder.imageView = (ImageView) convertView.findViewById(R.id.listimg);
                convertView.setTag(holder);
            }
            else if (getItemViewType(position)==second){
                convertView=layoutInflater.inflate(R.layout.adview,null);
                holder=new ViewHolder();
                holder.layouts=(LinearLayout)convertView.findViewById(R.id.adcontainers_y);
                // Built once per inflated ad row and kept in the holder, so a recycled ad row
                // reuses the same view.
                holder.adViews=new AdView(activitys);
                holder.adViews.setAdSize(AdSize.MEDIUM_RECTANGLE);
                holder.adViews.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

                // Add the ad view to the row layout
                holder.layouts.addView(holder.adViews);
                convertView.setTag(holder);

            }
            else {
                // Zero-kind row: a headline with a large image, loaded later with Glide.
                convertView=layoutInflater.inflate(R.layout.position1,null);
                holder=new ViewHolder();
                holder.textView=(TextView)convertView.findViewById(R.id.textView);
                holder.imageView=(ImageView)convertView.findViewById(R.id.imageView2);
                convertView.setTag(holder);

            }
        }
        else {
            holder=(ViewHolder)convertView.getTag();

        }
        // Runs for both fresh and recycled views, so each kind's fields are set again every time.
        Singlerow1 rows=arrayList.get(position);
        if(getItemViewType(position)==second){
            final AdRequest adRequest = new AdRequest.Builder().build();
            // A new request is sent on every bind of an ad row, even if that row already shows an
            // ad.
            holder.adViews.loadAd(adRequest);
            // This replaces the previous listener on a recycled ad row. Each failure sends another
            // request a minute later.
            holder.adViews.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    holder.adViews.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            holder.adViews.loadAd(adRequest);
                        }
                    }, 60000);
                }
            });
        }
        else {
            // Both non-ad kinds set textView, so it is never null here.
            holder.textView.setText(rows.title);
        }
        Drawable drawable;
        // The two-argument getDrawable exists only from API 21, so older devices fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            drawable = activitys.getResources().getDrawable(R.drawable.anandabazar,null);
        else
            drawable = activitys.getResources().getDrawable(R.drawable.anandabazar);

        if (getItemViewType(position)==first)
            Picasso.with(activitys).load("https://"+rows.img).placeholder(drawable).resize(140,105).into(holder.imageView);
        else if(getItemViewType(position)==zero)
            Glide.with(activitys).load("https://"+rows.img).into(holder.imageView);

        return convertView;
    }
    /**
     * Which fields are filled depends on the kind that inflated the row; adViews is set only for
     * second rows.
     */
    static class ViewHolder{
        TextView textView;
        ImageView imageView;
        LinearLayout layouts;
        AdView adViews;
    }
}
