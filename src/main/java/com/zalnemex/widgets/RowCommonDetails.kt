/*
 * A compound row view that inflates a layout holding a title, an optional subtitle, start and end
 * icons and a horizontal divider, then configures them from XML attributes or from code.
 * Construction always runs the private init, which binds the child views and applies the styleable
 * attributes through setProperties and the two icon setters. The public init, initDialogListItem
 * and the icon setters reuse these helpers later. Most setters return the row itself, so calls can
 * be chained.
 */
package com.zalnemex.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.zalnemex.R

class RowCommonDetails @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var tvTitle: TextView
    private lateinit var tvSubTitle: TextView
    private lateinit var ivStartIcon: ImageView
    private lateinit var ivEndIcon: ImageView
    private lateinit var vHLine: View
    private lateinit var llDetail: LinearLayout


    /**
     * The getter returns only the backing field, so text applied through XML or setProperties does
     * not show up here; it stays null until this setter runs.
     */
    var title:String?=null
    set(title) {
        field = title
        tvTitle.text=field
    }

    /**
     * Unlike title, reads come from the text view, so they return whatever was last written to it,
     * including subtitle text set from XML.
     */
    var subTitle: String?=null
    set(subTitle) {
        field = subTitle
        tvSubTitle.text=field
    }

    get() = tvSubTitle.text.toString()


    init {
        init(attrs)
    }

    @SuppressWarnings("RestrictedApi")
    companion object {
        /**
         * Resolves the theme's selectableItemBackground attribute to a drawable resource and makes
         * the row clickable so the touch highlight appears. As a member extension of the
         * companion, it can be called inside the class or wherever the companion is in scope.
         */
        fun RowCommonDetails.addRipple() {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                typedValue, true
            )
            setBackgroundResource(typedValue.resourceId)
            isClickable = true
        }
    }

    /**
     * Reconfigures the row from code through the same setProperties that XML uses, so the subtitle
     * padding rule applies, but both icons are left as they were. titleTextColor must be a color
     * resource id, not a packed color value.
     */
    fun init(
        title: String?, subTitle: String?, isSubTitleVisible: Boolean = true,
        isHLineVisible: Boolean = true, titleTextColor: Int = R.color.color_text_black
    ): RowCommonDetails {
        setProperties(
            title, subTitle, isSubTitleVisible, isHLineVisible,
            titleTextColor
        )
        return this
    }

    /**
     * Shapes the row as a dialog entry: setProperties hides the subtitle, which switches llDetail
     * to 10sdp padding, and leaves the divider visible by default. Both icons are hidden, and the
     * title gets 5sdp of vertical padding while keeping its horizontal padding.
     */
    fun initDialogListItem(
        title: String?
    ): RowCommonDetails {
        setProperties(
                title, null, false
        )
        setStartIconProperties(false)
        setEndIconProperties(false)

        val padding = resources.getDimensionPixelOffset(R.dimen._5sdp)
        tvTitle.setPadding(tvTitle.paddingLeft, padding, tvTitle.paddingRight, padding)
        return this
    }

    private fun init(attrs: AttributeSet?) {
        // Inflation must come before the findViewById calls, and those before any setter, because
        // every other method touches these lateinit views.
        inflate(context, R.layout.row_common_detail, this)
        tvTitle = findViewById(R.id.tvTitle)
        tvSubTitle = findViewById(R.id.tvSubTitle)
        ivStartIcon = findViewById(R.id.ivStartIcon)
        ivEndIcon = findViewById(R.id.ivEndIcon)
        vHLine = findViewById(R.id.vHLine)
        llDetail = findViewById(R.id.llDetail)

        // Missing attributes fall back to the defaults below. Visibilities default to true and
        // resource ids to 0, which the icon setters read as leaving the drawable or tint
        // unchanged.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RowCommonDetails)
        try {
            val title: String? = ta.getString(R.styleable.RowCommonDetails_title)
            val subTitle: String? = ta.getString(R.styleable.RowCommonDetails_subTitle)
            val isSubTitleVisible: Boolean = ta.getBoolean(R.styleable.RowCommonDetails_isSubTitleVisible, true)
            val isHLineVisible: Boolean = ta.getBoolean(R.styleable.RowCommonDetails_isHLineVisible, true)
            val startIconDrawable: Int = ta.getResourceId(R.styleable.RowCommonDetails_startIconDrawableId, 0)
            val startIconDrawableTint: Int = ta.getResourceId(R.styleable.RowCommonDetails_startIconDrawableTint, 0)
            val isStartIconVisible: Boolean = ta.getBoolean(R.styleable.RowCommonDetails_isStartIconVisible, true)
            val endIconDrawable: Int = ta.getResourceId(R.styleable.RowCommonDetails_endIconDrawableId, 0)
            val endIconDrawableTint: Int = ta.getResourceId(R.styleable.RowCommonDetails_endIconDrawableTint, 0)
            val isEndIconVisible: Boolean = ta.getBoolean(R.styleable.RowCommonDetails_isEndIconVisible, true)
            val titleTextColor: Int = ta.getResourceId(R.styleable.RowCommonDetails_titleTextColor, R.color.color_text_black)

            setProperties(
                title, subTitle, isSubTitleVisible,
                isHLineVisible, titleTextColor
            )
            setStartIconProperties(isStartIconVisible, startIconDrawable, startIconDrawableTint)
            setEndIconProperties(
                isEndIconVisible,
                endIconDrawable,
                endIconDrawableTint
            )
        } finally {
            // Recycling in finally releases the TypedArray even if a setter throws; ta must not be
            // read after this.
            ta.recycle()
        }


    }

    private fun setProperties(
        title: String?, subTitle: String?, isSubTitleVisible: Boolean = true,
        isHLineVisible: Boolean = true, titleTextColor: Int = R.color.color_text_black
    ) {
        tvSubTitle.visibility = if (isSubTitleVisible) View.VISIBLE else View.GONE
        vHLine.visibility = if (isHLineVisible) View.VISIBLE else View.GONE
        tvTitle.text = title
        tvTitle.setTextColor(ContextCompat.getColor(context, titleTextColor))
        // Subtitle text is written only when the subtitle is shown, so hiding it keeps the
        // previous text, which the subTitle getter still returns.
        if (isSubTitleVisible)
            tvSubTitle.text = subTitle

        // With the subtitle hidden, the detail block gets 10sdp of top and bottom padding instead
        // of 5sdp; its left and right padding are kept.
        if (!isSubTitleVisible) {
            val padding: Int = resources.getDimensionPixelOffset(R.dimen._10sdp)
            llDetail.setPadding(
                llDetail.paddingLeft,
                padding,
                llDetail.paddingRight,
                padding
            )
        } else {
            val padding: Int = resources.getDimensionPixelOffset(R.dimen._5sdp)
            llDetail.setPadding(
                llDetail.paddingLeft,
                padding,
                llDetail.paddingRight,
                padding
            )
        }
    }

    fun setStartIconProperties(
        isStartIconVisible: Boolean = true,
        startIconDrawableId: Int = 0,
        startIconTintResId: Int = 0
    ): RowCommonDetails {
        ivStartIcon.visibility = if (isStartIconVisible) View.VISIBLE else View.GONE
        // Visibility is applied first in every case. A drawable id of 0 keeps the current image
        // and a tint id of 0 keeps the current tint, so a later call with only a new drawable
        // inherits the earlier tint.
        if (isStartIconVisible && startIconDrawableId != 0) {
            val startIconDrawable = AppCompatResources.getDrawable(context, startIconDrawableId)
            ivStartIcon.setImageDrawable(startIconDrawable)
            if (startIconTintResId != 0)
                // ColorStateList.valueOf applies one color to every state.
                ImageViewCompat.setImageTintList(
                    ivStartIcon,
                    ColorStateList.valueOf(ContextCompat.getColor(context, startIconTintResId))
                )

        }
        return this
    }

    /**
     * Mirrors setStartIconProperties for the end icon, with the same rule that 0 leaves the
     * drawable or tint unchanged.
     */
    fun setEndIconProperties(
        isEndIconVisible: Boolean = true,
        endIconDrawableId: Int = 0, endIconTintResId: Int = 0
    ): RowCommonDetails {
        ivEndIcon.visibility = if (isEndIconVisible) View.VISIBLE else View.GONE
        if (isEndIconVisible && endIconDrawableId != 0) {
            val endIconDrawable = AppCompatResources.getDrawable(context, endIconDrawableId)
            ivEndIcon.setImageDrawable(endIconDrawable)
            if (endIconTintResId != 0)
                ImageViewCompat.setImageTintList(
                    ivEndIcon,
                    ColorStateList.valueOf(ContextCompat.getColor(context, endIconTintResId))
                )
        }
        return this
    }

    /**
     * colorResId is resolved as a color resource, not used as a raw color.
     */
    fun setTitleTextColor(colorResId: Int): RowCommonDetails {
        tvTitle.setTextColor(ContextCompat.getColor(context, colorResId))
        return this
    }

    fun setTitleTextGravity(gravity: Int): RowCommonDetails {
        tvTitle.gravity = gravity
        return this
    }

    /**
     * Only toggles visibility; unlike setProperties, it leaves the llDetail padding and the
     * subtitle text untouched.
     */
    fun setSubTitleVisible(isVisible: Boolean) {
        tvSubTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setHLineVisible(isVisible: Boolean) {
        vHLine.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
