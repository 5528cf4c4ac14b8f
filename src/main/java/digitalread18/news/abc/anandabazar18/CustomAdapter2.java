/*
 * Turns every title into a row of a single kind that shows the title and a Picasso thumbnail. Rows
 * are built once in the constructor as Singlerow2 entries. getView inflates anandabazar_list only
 * when no recycled view is passed, and otherwise reuses the ViewHolder stored as that view's tag.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapter2 extends BaseAdapter {
    private Activity activitys;
    private String[] titles;
    private String[] imgs;
    private LayoutInflater layoutInflater;
    ArrayList<Singlerow2> arrayList;


    public CustomAdapter2(Activity activitys,String[] titles,String[] imgs) {
        this.activitys=activitys;
        this.titles = titles;
        this.imgs=imgs;
        arrayList=new ArrayList<>();
        // imgs must hold at least as many entries as titles; an empty titles array yields an empty
        // list.
        for (int i=0;i<this.titles.length;i++){
         arrayList.add(new Singlerow2(this.titles[i],this.imgs[i]));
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
        // Ids are positions, which stay stable because the list is fixed after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView==null){
                convertView = layoutInflater.inflate(R.layout.anandabazar_list, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                holder.imageView = (ImageView) convertView.findViewById(R.id.listimg);
                convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }

        Singlerow2 singlerow=arrayList.get(position);
        // Set on every call, so a recycled row never keeps the previous title.
        holder.textView.setText(singlerow.title);
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            drawable = activitys.getResources().getDrawable(R.drawable.anandabazar,null);
        else
            drawable = activitys.getResources().getDrawable(R.drawable.anandabazar);
         // No scheme is added here, so img must already be a full URL Picasso can load. The image
         // is resized to 140 by 105 pixels, and the drawable shows until it arrives.
         Picasso.with(activitys).load(singlerow.img).placeholder(drawable).resize(140,105).into(holder.imageView);

        return  convertView;
    }
    static class ViewHolder{
        TextView textView;
        ImageView imageView;
    }
}
