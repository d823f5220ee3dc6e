package shortvideo.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the lock feed's view holders (a video/picture page or an ad page). */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
