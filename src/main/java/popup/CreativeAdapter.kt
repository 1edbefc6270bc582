/*
 * Feeds the popup's RecyclerView one page per AdCreative. Each holder inflates the item layout,
 * and binding loads the creative's image into it. A tap hands the bound creative to the
 * CreativeClickListener.
 */
package popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads.ImageUtils
import res.AdropIds
import res.AdropLayouts

/** The popup's pages: one image per creative; a tap goes to the click listener. */
internal class CreativeAdapter(
    private val creatives: List<AdCreative>,
    private val clickListener: CreativeClickListener,
) : RecyclerView.Adapter<CreativeAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(AdropIds.ITEM_IMAGE)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(AdropLayouts.POPUP_ITEM, parent, false))

    /**
     * Holders are reused, so the image and the click listener are replaced on every bind; the
     * lambda captures the creative at this position.
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val creative = creatives[position]
        ImageUtils.loadImage(holder.image, creative.imageUrl, false)
        holder.itemView.setOnClickListener { clickListener.onCreativeClicked(creative) }
    }

    override fun getItemCount(): Int = creatives.size
}
