/*
 * Loads each row's icon on every bind by reading the named asset as a Drawable, and forwards taps
 * on the icon to the listener by position. The AssetManager comes from the constructor's Context
 * once and is reused for every row. Nothing is cached between binds, so scrolling back to a row
 * opens and decodes its asset again.
 */
package photo.lab.filter.editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import photo.lab.filter.editor.R;

/**
 * Shows filter thumbnails from the "filters/" assets folder. Each filterList entry is a file name
 * under that folder, and taps report only the position.
 */
public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.MyViewHolder> {

    Context context;
    List<String> filterList;
    /**
     * Taken once in the constructor so binds do not ask the Context again.
     */
    private AssetManager assetManager;

    public FiltersAdapter(Context context, List<String> filterList, final BtnClickListener btnClickListener)
    {
        this.context=context;
        this.filterList = filterList;
        this.mClickListener=btnClickListener;

        assetManager = context.getAssets();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_list_row,parent,false);

        return new MyViewHolder(itemView);
    }

    private BtnClickListener mClickListener =null;

    public  interface BtnClickListener{
        public void onBtnClick(int position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        try {

            // The asset path is the folder prefix plus the entry, so entry "f1.png" opens
            // "filters/f1.png". If open throws, the code below is skipped and a recycled holder
            // keeps its earlier drawable and click listener.
            InputStream ims = assetManager.open("filters/"+filterList.get(position));
            // The Drawable holds the decoded image, so the stream can be closed straight after
            // without affecting what is shown.
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            holder.edt_icon.setImageDrawable(d);

            holder.edt_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // With no listener, taps are simply ignored instead of failing.
                    if(mClickListener!=null)
                    {
                        mClickListener.onBtnClick(position);
                    }
                }
            });

        } catch (IOException e) {
            // Errors are only printed; binding carries on for other rows.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView edt_icon;
        public MyViewHolder(View view)
        {
            super(view);
            edt_icon = view.findViewById(R.id.edt_icon);
        }
    }
}
