/*
 * Fills a RecyclerView with image thumbnails, where each albList entry is a file path. On every
 * bind the file is decoded to a full-size Bitmap on the main thread and shown in the row's
 * thumbImage. A tap anywhere on the row hands the bound position to the BtnClickListener given to
 * the constructor.
 */
package photo.lab.filter.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.lab.filter.editor.R;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder>{

    Context context;
    ArrayList<String> albList;

    public AlbumAdapter(Context context, ArrayList<String> albList, BtnClickListener btnClickListener)
    {
        this.context=context;
        this.albList = albList;
        this.mClickListener=btnClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alb_row,parent,false);

        return new MyViewHolder(itemView);
    }

    private BtnClickListener mClickListener =null;

    public  interface BtnClickListener{
        public void onBtnClick(int position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // decodeFile returns null when the path cannot be read or decoded; the ImageView then
        // shows nothing and no exception reaches this method.
        Bitmap bitmap = BitmapFactory.decodeFile(albList.get(position));
        holder.thumbImage.setImageBitmap(bitmap);

        holder.itemView.setOnClickListener(view -> {
            // No null check here, so the constructor must get a non-null listener or a tap throws;
            // position is the value captured when this row was bound.
            mClickListener.onBtnClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so the list object the caller holds is the one
        // displayed.
        return albList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;

        public MyViewHolder(View view) {
            super(view);
            thumbImage = view.findViewById(R.id.thumbImage);
        }
    }
}
