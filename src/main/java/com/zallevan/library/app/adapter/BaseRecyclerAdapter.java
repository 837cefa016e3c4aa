/*
 * Generic RecyclerView adapter that inflates one layout for every row and fills each row by
 * reflection. Each ViewHolder has its annotated views injected when it is built. At bind time
 * every InjectView field of the holder is matched by name to a value from the row's item, read as
 * a map entry or through a matching getter, then shown as text or loaded as an image URI.
 * Subclasses supply createViewHolder and may override deal to bind by hand. Every add and set
 * method calls notifyDataSetChanged, so the whole list redraws.
 */
package com.zallevan.library.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.zallevan.library.app.config.BaseAppConfig;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 泛型 BaseRecyclerAdapter
 *
 * @param <DATA> 数据
 * @param <VH>   ViewHolder
 */
public abstract class BaseRecyclerAdapter<DATA, VH extends BaseRecyclerAdapter.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    /**
     * May be the caller's own list when it is passed to the constructor, so outside changes to
     * that list show up here without any notification.
     */
    private List<DATA> dataList;
    /**
     * Inflated for every row whatever the viewType, so all rows share one layout.
     */
    private int layout_id = -1;

    public BaseRecyclerAdapter(int layout_id) {
        super();
        dataList = new ArrayList<>();
        this.layout_id = layout_id;
    }

    /**
     * The given list is kept as it is, not copied; if it is null, the set and add methods replace
     * it, but getItemCount and removeAllData need it to be non-null first.
     */
    public BaseRecyclerAdapter(List<DATA> dataList, int layout_id) {
        super();
        this.dataList = dataList;
        this.layout_id = layout_id;
    }

    /**
     * 设置数据
     *
     * @param datas 需要设置的数据
     */
    public void setData(List<DATA> datas) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // 先复制再清空，传入构造时给的同一个列表也不会丢失
        if (datas != null) {
            datas = new ArrayList<>(datas);
        }
        // A null datas argument simply empties the list.
        dataList.clear();
        if (datas != null) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 新增数据
     *
     * @param position 新增的数据所在位置，-1 表示添加到末尾
     * @param data    需要添加的数据
     */
    public void addData(DATA data, int position) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A position equal to the size appends; any other negative value, such as -2, reaches
        // List.add and throws IndexOutOfBoundsException.
        if (position != -1) {
            dataList.add(position, data);
        } else {
            dataList.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 新增数据
     *
     * @param data 需要添加的数据
     */
    public void addData(DATA data) {
        addData(data, -1);
    }

    /**
     * 新增数据
     *
     * @param data 需要添加的数据
     */
    public void addDataFirst(DATA data) {
        addData(data, 0);
    }

    /**
     * 新增数据
     *
     * @param datas 需要添加的数据
     */
    public void addData(List<DATA> datas) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A null datas argument throws here.
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Requires dataList to be non-null, unlike the add and set methods.
     */
    public void removeAllData() {
        dataList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false so RecyclerView attaches the view itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(context)
                                  .inflate(layout_id, parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        deal(dataList.get(position), holder, position);
    }

    @Override
    public int getItemCount() {

        // Records the first item's class on the first call that sees data; getString later
        // overwrites it with the class of each bound item.
        if (clazz == null) {
            clazz = (dataList.size() > 0) ? dataList.get(0)
                                                    .getClass() : null;
        }
        return dataList.size();
    }

    /**
     * 处理数据
     *
     * @param data   当前位置的数据
     * @param holder 当前的View
     * @param position 当前位置
     */
    protected void deal(DATA data, VH holder, int position) {
        // An override of deal skips the reflective filling unless it calls super.
        injectAdapter(holder, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // The holder's annotated fields are injected here, so a subclass's view fields are
            // already set by the time deal runs.
            Handler_Inject.injectOrther(this, itemView);
        }

    }

    protected abstract VH createViewHolder(View view);

    protected void download(SimpleDraweeView view, String string) {
        download(view, string, BaseAppConfig.DEFAULPIC);
    }

    protected void download(SimpleDraweeView view, String string,
                            int defaultImageResId) {
        // The placeholder is set on the hierarchy before the URI so it shows while the image
        // loads; the string is parsed as it is.
        GenericDraweeHierarchy draweeHierarchy = view.getHierarchy();
        draweeHierarchy.setPlaceholderImage(defaultImageResId);
        view.setHierarchy(draweeHierarchy);
        Uri uri = Uri.parse(string);
        view.setImageURI(uri);
    }

    private Class<?> clazz;

    /**
     * Scans only the fields declared on the holder's own class, not inherited ones. For each
     * InjectView field whose value is non-null, the view gets the position as its tag, a TextView
     * gets the text and a SimpleDraweeView loads the image. For example, a field named title bound
     * to an item whose getTitle() returns "Hi" shows "Hi".
     */
    public void injectAdapter(Object object, int position) {
        // 指定的View 对象
        Field[] fields = object.getClass()
                               .getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                // 获取注解对象
                InjectView classView = field.getAnnotation(InjectView.class);
                if (classView != null) {
                    String fieldValue = getString(position, field.getName());
                    if (fieldValue != null) {
                        try {
                            field.setAccessible(true);
                            Object object2 = field.get(object);
                            if (null != object2
                                    && View.class.isAssignableFrom(object2
                                                                           .getClass())) {
                                View view = (View) object2;
                                // The tag lets click handlers recover the row position from the
                                // view.
                                view.setTag(position);// 设置tag
                                // The two type checks are independent, so a view matching both
                                // receives both treatments.
                                if (TextView.class.isAssignableFrom(object2
                                                                            .getClass()
                                                                   )) {
                                    TextView text = (TextView) object2;
                                    text.setText(fieldValue);
                                }
                                if (SimpleDraweeView.class.isAssignableFrom
                                        (object2.getClass())) {
                                    download((SimpleDraweeView) object2,
                                             fieldValue
                                            );
                                }
                            }
                        } catch (Exception e) {
                            // A failure on one field is printed and the loop moves on to the next
                            // field.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // 获取对象get方法得到的值。
    private String getString(int position, String fieldName) {
        // Stays null when no getter is found or it returns null, which makes injectAdapter skip
        // the field; a map without the key gives "" and clears the text.
        String string = null;
        // 获取对象
        Object object = dataList.get(position);
        clazz = object.getClass();
        // 判断是否是map
        if (Map.class.isAssignableFrom(clazz)) {
            if (((Map<?, ?>) object).get(fieldName) != null) {
                string = ((Map<?, ?>) object).get(fieldName)
                                             .toString();
            } else {
                string = "";
            }
        } else {
            Method method;
            try {
                // The getter name is the field name with its first letter capitalised, so price
                // becomes getPrice; getDeclaredMethod finds only no-argument methods declared on
                // the item's own class, not inherited ones.
                method = clazz.getDeclaredMethod("get"
                                                         + Character
                        .toUpperCase(fieldName
                                             .charAt(0))
                                                         + fieldName
                        .substring(1)
                                                );
                // A null return makes toString throw; the empty catch below swallows that and any
                // lookup failure, leaving the result null.
                string = method.invoke(object)
                               .toString();

            } catch (Exception e) {
            }
        }
        return string;
    }
}
