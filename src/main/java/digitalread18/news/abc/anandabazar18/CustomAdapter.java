/*
 * Feeds a ListView from parallel title and image-path arrays, giving each row one of six row kinds
 * chosen only by its array index. The constructor builds the Singlerow list once, and
 * getItemViewType reads the stored kind back. getView inflates the matching layout only when no
 * recycled view is passed, and caches the row's widgets in a ViewHolder stored as the view's tag.
 * Each bind then sets text, loads an image with Glide or Picasso, or requests a banner, depending
 * on that same kind.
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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    private Activity activitys;
    private String[] titles;
    private String[] imgs;
    private LayoutInflater layoutInflater;
    /**
     * One entry per title, in array order; getView and getItemViewType look it up directly by list
     * position.
     */
    ArrayList<Singlerow> arrayList;
    /**
     * Row kinds are stored in Singlerow.index and returned as view types, so they must stay within
     * 0 to 5 because getViewTypeCount reports 6.
     */
    public static final int first=1;
    public static final int second=2;
    public static final int third=3;
    public static final int fourth=4;
    public static final int fifth=5;
    public static final int zero=0;

    public CustomAdapter(Activity activitys,String[] titles,String[] imgs) {
        this.activitys=activitys;
        this.titles = titles;
        this.imgs=imgs;
        arrayList=new ArrayList<>();
        // imgs must hold at least as many entries as titles, since each index reads both arrays.
        for (int i=0;i<this.titles.length;i++){
            // The kind depends only on position, so shortening or reordering the arrays changes
            // which rows become ads or header rows. For example, index 12 matches none of the
            // tests below and falls through to second, while index 41 becomes fifth.
            if(i==0||i==39||i==40||i==42||i==43) {
                arrayList.add(new Singlerow(this.titles[i], this.imgs[i],zero));
            }
            else if((i>6&&i<11)||(i>13&&i<17)||(i>18&&i<22)||(i>24&&i<28)||(i>29&&i<33)||(i>35&&i<39)){
                arrayList.add(new Singlerow(this.titles[i],this.imgs[i],first));

            }
            else if(i==11||i==17||i==22||i==28||i==33)
                arrayList.add(new Singlerow(this.titles[i],this.imgs[i],third));
            else if(i==13||i==35)
                arrayList.add(new Singlerow(this.titles[i],this.imgs[i],fourth));
            else if(i==6||i==24||i==41)
                arrayList.add(new Singlerow(this.titles[i],this.imgs[i],fifth));
            else
                arrayList.add(new Singlerow(this.titles[i],this.imgs[i],second));
        }
        // Fetched once here and reused for every row inflated in getView.
        layoutInflater=(LayoutInflater)activitys.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public int getViewTypeCount() {
        // Gives the ListView a separate recycle pool per kind, so a convertView passed to getView
        // always comes from a row of the same kind, and its tag holds the fields that kind filled
        // in.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        Singlerow singlerow=arrayList.get(position);
        // A stored value outside 1 to 5 is reported as zero.
        if (singlerow.index==second)
            return second;
        else if(singlerow.index==first)
            return first;
        else if(singlerow.index==third)
            return third;
        else if(singlerow.index==fourth)
            return fourth;
        else if(singlerow.index==fifth)
            return fifth;
        else
            return  zero;
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, and the list is never changed after construction, so they do
        // not shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the ad listener and the retry runnable below can capture it.
        final ViewHolder holder;
        if (convertView==null){
            // Text-only row: only textView is set, so imageView stays null and this kind never
            // binds an image.
            if(getItemViewType(position)==first) {
                convertView = layoutInflater.inflate(R.layout.position2, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.only_textView);
                convertView.setTag(holder);
            }
            else if (getItemViewType(position)==zero){
                convertView = layoutInflater.inflate(R.layout.position1, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView2);
                convertView.setTag(holder);
            }
            else if(getItemViewType(position)==fourth){
                convertView=layoutInflater.inflate(R.layout.adview,null);
                holder=new ViewHolder();
                holder.layouts=(LinearLayout)convertView.findViewById(R.id.adcontainers_y);
                // The banner view is built once per inflated row of this kind and kept in the
                // holder, so a recycled row reuses it rather than building another.
                holder.adView=new com.facebook.ads.AdView(activitys, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                // Add the ad view to the row layout
                holder.layouts.addView(holder.adView);
                convertView.setTag(holder);

            }
            else if(getItemViewType(position)==fifth){
                convertView=layoutInflater.inflate(R.layout.adview,null);
                holder=new ViewHolder();
                holder.layouts=(LinearLayout)convertView.findViewById(R.id.adcontainers_y);
                // Size and unit id are set before the view is added, and the ad library needs both
                // before any loadAd call.
                holder.adViews=new com.google.android.gms.ads.AdView(activitys);
                holder.adViews.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                holder.adViews.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

                // Add the ad view to the row layout
                holder.layouts.addView(holder.adViews);
                convertView.setTag(holder);

            }
            else if(getItemViewType(position)==third){
                convertView = layoutInflater.inflate(R.layout.position3, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.only_textView_haha);
                convertView.setTag(holder);
            }
            else {
                // The default branch covers second rows, and this layout holds both a title and a
                // thumbnail.
                convertView = layoutInflater.inflate(R.layout.anandabazar_list, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                holder.imageView = (ImageView) convertView.findViewById(R.id.listimg);
                convertView.setTag(holder);
            }
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Binding runs for new and recycled views alike, so every field a kind uses is set again
        // on each call.
        Singlerow singlerow=arrayList.get(position);
        if(getItemViewType(position)==fourth){
            // nothing to bind for the Facebook banner row
        }
        else if (getItemViewType(position)==fifth){

            //admob
            AdRequest adRequest = new AdRequest.Builder().build();
            // A new request goes out on every bind, including when a recycled row scrolls back
            // into view.
            holder.adViews.loadAd(adRequest);
            // This replaces any listener from an earlier bind. On failure it sends another request
            // a minute later through the same holder.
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

        else
            holder.textView.setText(singlerow.title);

        // The two-argument getDrawable exists only from API 21, so older devices use the
        // single-argument form. Only second rows use the result, as the placeholder.
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            drawable = activitys.getResources().getDrawable(R.drawable.anandabazar,null);
        else
            drawable = activitys.getResources().getDrawable(R.drawable.anandabazar);
        if (getItemViewType(position)==zero)
            Glide.with(activitys).load("https://"+singlerow.img).into(holder.imageView);

        else if(getItemViewType(position)==second)
            Picasso.with(activitys).load("https://"+singlerow.img).placeholder(drawable).into(holder.imageView);


        return convertView;
    }
    /**
     * Holds the child views of one inflated row, and which fields are non-null depends on the kind
     * that inflated it.
     */
    static class ViewHolder{
        TextView textView;
        ImageView imageView;
        LinearLayout layouts;
        com.facebook.ads.AdView adView;
        com.google.android.gms.ads.AdView adViews;
    }
}
