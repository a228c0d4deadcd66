/*
 * Shows frame thumbnails decoded from the "frame/" assets folder and shows the txt_none label only
 * on row 0. On a tap it decodes that frame again and passes the position and the new Bitmap to the
 * listener. The bitmap field is written by every bind and every tap, so it holds whichever frame
 * was decoded last; each path reads it right after its own write. All decoding happens on the main
 * thread at full size.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import photo.lab.filter.editor.R;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyViewHolder> {

    Context context;
    List<String> frameList;
    private AssetManager assetManager;

    public FrameAdapter(Context context, List<String> frameList, final BtnClickListener btnClickListener)
    {
        this.context=context;
        this.frameList = frameList;
        this.mClickListener=btnClickListener;

        assetManager = context.getAssets();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.img_list_row, parent,false);

        return new MyViewHolder(itemView);
    }

    private BtnClickListener mClickListener =null;

    public  interface BtnClickListener{
        public void onBtnClick(int position, Bitmap frame);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        try {

            // Both branches are needed because holders are recycled: without the GONE branch, a
            // holder reused from row 0 would keep txt_none visible on another row.
            if(position==0)
            {
                holder.txt_none.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.txt_none.setVisibility(View.GONE);
            }

            // Entry "f1.png" opens "frame/f1.png"; an IOException skips the rest of the bind, so a
            // recycled holder keeps its earlier image and listener.
            InputStream ims = assetManager.open("frame/"+frameList.get(position));
            BufferedInputStream buf = new BufferedInputStream(ims);
            // decodeStream returns null for data it cannot decode; the icon then shows nothing and
            // no exception is raised.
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
                            // Decoding again here gives the listener this row's frame, since the
                            // shared bitmap field may by now hold the row bound last.
                            InputStream ims = assetManager.open("frame/"+frameList.get(position));
                            BufferedInputStream buf = new BufferedInputStream(ims);
                            bitmap = BitmapFactory.decodeStream(buf);
                            buf.close();

                            // Each tap yields a separate Bitmap object, even for repeated taps on
                            // the same row.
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
     * Scratch slot shared by the bind and click paths of all rows.
     */
    Bitmap bitmap;

    @Override
    public int getItemCount() {
        return frameList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView edt_icon;
        public TextView txt_none;

        public MyViewHolder(View view)
        {
            super(view);
            // In img_list_row the icon is found under imageView1, not under a name matching
            // edt_icon.
            edt_icon = view.findViewById(R.id.imageView1);
            txt_none = view.findViewById(R.id.txt_none);
        }
    }
}
