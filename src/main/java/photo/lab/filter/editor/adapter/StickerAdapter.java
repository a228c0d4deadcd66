/*
 * Lists sticker images from the "sticker/" assets folder. Each bind decodes the entry to a Bitmap
 * for the row's icon, and each tap decodes the same file again and passes the position and that
 * Bitmap to the listener. The bitmap field is overwritten by every bind and tap and is read only
 * right after its own write. Decoding is full size on the main thread and repeats whenever a row
 * is rebound.
 */
package photo.lab.filter.editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import photo.lab.filter.editor.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

    Context context;
    List<String> stickerList;
    private AssetManager assetManager;

    public StickerAdapter(Context context, List<String> stickerList, String type,
                          final StickerAdapter.BtnClickListener btnClickListener)
    {
        this.context=context;
        this.stickerList = stickerList;
        this.mClickListener=btnClickListener;

        assetManager = context.getAssets();
    }

    @Override
    public StickerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dlg_sticker, parent,false);

        return new StickerAdapter.MyViewHolder(itemView);
    }

    /**
     * May be null; the tap handler checks it before calling.
     */
    private StickerAdapter.BtnClickListener mClickListener;

    public  interface BtnClickListener{
        public void onBtnClick(int position, Bitmap sticker);
    }

    @Override
    public void onBindViewHolder(StickerAdapter.MyViewHolder holder,final int position) {
        try {

            // Entry "s1.png" opens "sticker/s1.png". If open throws, the rest is skipped and a
            // recycled holder keeps its earlier image and click listener.
            InputStream ims = assetManager.open("sticker/"+stickerList.get(position));
            BufferedInputStream buf = new BufferedInputStream(ims);
            // A null result from decodeStream leaves the icon empty without raising an error.
            bitmap = BitmapFactory.decodeStream(buf);
            buf.close();
            holder.edt_icon.setImageBitmap(bitmap);

            holder.edt_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(mClickListener!=null)
                    {
                        try {
                            // Decoding again on tap gives this row's sticker, because other binds
                            // may have overwritten the shared bitmap field since this row was
                            // bound.
                            InputStream ims = assetManager.open("sticker/"+stickerList.get(position));
                            BufferedInputStream buf = new BufferedInputStream(ims);
                            bitmap = BitmapFactory.decodeStream(buf);
                            buf.close();

                            // Each tap hands over a freshly decoded Bitmap object, so the listener
                            // may keep it without it being replaced by later binds.
                            mClickListener.onBtnClick(position, bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared across all rows and both paths; its value is only meaningful right after a decode.
     */
    Bitmap bitmap;

    @Override
    public int getItemCount() {
        return stickerList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView edt_icon;

        public MyViewHolder(View view)
        {
            super(view);
            // The dlg_sticker layout holds the icon under imageView1.
            edt_icon = view.findViewById(R.id.imageView1);
        }
    }
}
