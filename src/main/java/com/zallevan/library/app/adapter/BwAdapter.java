/*
 * A generic list adapter keeps its items in a list, inflates one row layout and fills each row by
 * reflection. A subclass fixes the item and holder types, and the constructor reads the holder
 * type from those type arguments and keeps its first public constructor. getView builds a holder
 * once per new row, binds its @InjectView fields to views through setView and stores it as the
 * row's tag. It then calls deal, which by default runs injectAdapter to copy each item value into
 * the matching view. getString reads that value either from a Map key or from a getter named after
 * the field.
 */
package com.zallevan.library.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnListener;
import com.zallevan.library.app.config.BaseAppConfig;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 基本的Adapter
 * 
 **/
public class BwAdapter<DATA, ViewHolder> extends BaseAdapter {

    /** LayoutInflater */
    private LayoutInflater layoutInflater;

    /** 上下文信息 */
    private Context context;

    /**
     * Class of the item last read. getCount sets it only while it is null, and getString
     * overwrites it on every call.
     */
    private Class<?> clazz;

    /** 数据 */
    private List<DATA> dataList;

    /** 加载的具体界面的ID */
    private int layout_id = -1;

    /**
     * Application package name, used by setView to resolve an id resource named after a field.
     */
    private String packageName;

    /**
     * First public constructor of the holder type, or null if there is none; getView builds each
     * new holder with it.
     */
    private Constructor<?> constructor;

    /**
     * Starts with an empty list. The instance must come from a subclass that gives concrete type
     * arguments, because the cast to ParameterizedType sits outside the try, so a raw or direct
     * instance throws here.
     */
    public BwAdapter(Context context, int listItemViewId) {
        dataList = new LinkedList<DATA>();
        this.layout_id = listItemViewId;
        this.context = context;

        this.layoutInflater = LayoutInflater.from(context);

        packageName = Ioc.getIoc().getApplication().getPackageName();

        ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();

        Type[] classes = parameterizedType.getActualTypeArguments();
        try {
            // classes[1] is the holder type and must be a Class. A type variable or parameterized
            // type fails this cast, the error is only printed, and constructor stays null.
            Constructor<?>[] constructors = ((Class<?>) (classes[1])).getConstructors();

            if (constructors.length > 0) {
                constructor = constructors[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show here
     * after notifyDataSetChanged. Holder lookup is the same as in the other constructor.
     */
    public BwAdapter(Context context, List<DATA> data, int listItemViewId) {
        dataList = data;
        this.layout_id = listItemViewId;
        this.context = context;

        this.layoutInflater = LayoutInflater.from(context);

        packageName = Ioc.getIoc().getApplication().getPackageName();

        ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();

        Type[] classes = parameterizedType.getActualTypeArguments();
        try {
            Constructor<?>[] constructors = ((Class<?>) (classes[1])).getConstructors();

            if (constructors.length > 0) {
                constructor = constructors[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(List<DATA> data) {
        if (dataList == null) {
            dataList = new LinkedList<DATA>();
        }
        // Copied before clearing, so the list from getData() can be passed back in.
        if (data != null) {
            data = new LinkedList<DATA>(data);
        }
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    /**
     * A position of -1 appends. Any other value is an insert index and must lie in 0..size, or
     * LinkedList.add throws.
     */
    public void addData(DATA data, int position) {
        if (dataList == null) {
            dataList = new LinkedList<DATA>();
        }
        if (position != -1) {
            dataList.add(position, data);
        } else {
            dataList.add(data);
        }

        this.notifyDataSetChanged();
    }

    public void addData(DATA data) {
        addData(data, -1);
    }

    public void addDataFirst(DATA data) {
        addData(data, 0);
    }

    /**
     * Appends all of data in order. data must not be null, because addAll rejects it.
     */
    public void addData(List<DATA> data) {
        if (dataList == null) {
            dataList = new LinkedList<DATA>();
        }
        dataList.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to data by equals. The adapter is notified even when
     * nothing matched.
     */
    public void removeData(DATA data) {
        dataList.remove(data);
        this.notifyDataSetChanged();
    }

    public void removeAllData() {
        dataList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it need notifyDataSetChanged
     * before they show.
     */
    public List<DATA> getData() {
        return dataList;
    }

    /**
     * getView calls this hook for every row. Subclasses override it to fill views by hand and can
     * call injectAdapter to keep the reflective filling.
     */
    protected void deal(DATA data, ViewHolder viewHold, int position) {
        injectAdapter(viewHold, position);
    }

    @SuppressWarnings("deprecation")
    protected void download(SimpleDraweeView view, String url) {
        download(view, url, BaseAppConfig.DEFAULPIC);
    }

    /**
     * Sets resourceId as the placeholder that shows until the image at url loads into the view.
     */
    protected void download(SimpleDraweeView view, String url, int resourceId) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(resourceId);
        view.setHierarchy(hierarchy);
        view.setImageURI(Uri.parse(url));
    }

    @Override
    public int getCount() {
        // The item class is taken from the first item here; getString takes each item's own.
        if (clazz == null) {
            clazz = dataList.size() > 0 ? dataList.get(0).getClass() : null;
        }
        return dataList.size();
    }

    @Override
    public DATA getItem(int position) {

        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            ViewHolder viewHold;
            if (view == null) {
                // Inflating without a parent means the layout parameters on the XML root are not
                // applied.
                view = layoutInflater.inflate(layout_id, null);

                try {
                    // The adapter is passed first so a non-static inner ViewHolder class gets its
                    // enclosing instance. A constructor taking a Context, or none, is tried next.
                    viewHold = (ViewHolder) constructor.newInstance(this);
                } catch (Exception e) {
                    viewHold = (ViewHolder) (constructor.getParameterTypes().length == 0
                            ? constructor.newInstance() : constructor.newInstance(context));
                }
                // Views are bound before the holder is stored as the tag, so a recycled row reuses
                // its holder without looking up ids again.
                setView(viewHold, view);

                view.setTag(viewHold);
            } else {
                viewHold = (ViewHolder) view.getTag();
            }

            // Runs for both new and recycled rows, so each call overwrites the values of the row's
            // previous item. Any exception is printed and the view is returned as it is.
            deal(dataList.get(position), viewHold, position);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void injectAdapter(Object viewHolder, int position) {
        Field[] fs = viewHolder.getClass().getDeclaredFields();
        if (fs == null || fs.length <= 0) {
            return;
        }

        for (Field field : fs) {
            InjectView iv = field.getAnnotation(InjectView.class);

            if (iv == null) {
                continue;
            }

            // Null means there is no usable getter, so the view keeps its current content. A Map
            // lacking the key, or holding null under it, gives "" and clears a TextView.
            String data = getString(position, field.getName());

            if (data == null) {
                continue;
            }

            try {
                field.setAccessible(true);
                Object object = field.get(viewHolder);

                // Skips fields that are still unbound, such as those setView could not find in the
                // row.
                if (object == null || !(View.class.isAssignableFrom(object.getClass()))) {
                    continue;
                }

                View v = (View) object;

                // The tag is replaced on every bind, so it holds the position of the item the row
                // is currently showing.
                v.setTag(position);

                if (TextView.class.isAssignableFrom(object.getClass())) {
                    ((TextView) object).setText(data);
                }

                if (SimpleDraweeView.class.isAssignableFrom(object.getClass())) {
                    download((SimpleDraweeView) object, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setView(Object viewHold, View view) {
        try {
            Field[] fs = viewHold.getClass().getDeclaredFields();

            if (fs == null || fs.length <= 0) {
                return;
            }

            for (Field field : fs) {
                field.setAccessible(true);
                InjectView vs = field.getAnnotation(InjectView.class);

                if (vs == null) {
                    continue;
                }

                View v;

                // Example: a field btnOk whose value is -1 looks up the id resource named btnOk.
                if (vs.value() != -1) {
                    v = view.findViewById(vs.value());
                } else {
                    int id = Ioc.getIoc().getApplication().getResources()
                            .getIdentifier(field.getName(), "id", this.packageName);

                    v = view.findViewById(id);
                }

                // When the view is missing, the error is logged, the field stays null and its
                // binders are skipped too.
                if (v == null) {
                    Ioc.getIoc().getLogger().e("变量  " + field + "  无法赋值，请检查ID和NAME");
                    continue;
                }

                try {
                    if (View.class.isAssignableFrom(v.getClass())) {
                        field.set(viewHold, v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                InjectBinder[] bs = vs.binders();

                if (bs == null) {
                    continue;
                }

                for (InjectBinder injectBinder : bs) {
                    Class<? extends OnListener>[] onListeners = injectBinder.listeners();

                    for (Class<? extends OnListener> onListener : onListeners) {
                        try {
                            OnListener listener = onListener.newInstance();
                            listener.listener(v, viewHold, injectBinder.method());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a Map item, returns the value under name as a string, or "" when the value is absent or
     * null. For any other item, calls get plus the capitalised name and returns the result's
     * toString. Any failure yields null, including a getter that is only on a superclass or that
     * returns null.
     */
    @SuppressWarnings("rawtypes")
    private String getString(int position, String name) {
        String data = null;

        Object object = dataList.get(position);
        clazz = object.getClass();

        if (Map.class.isAssignableFrom(clazz)) {
            data = ((Map) object).get(name) != null ? ((Map) object).get(name).toString() : "";
        } else {
            try {
                // Example: name "price" gives getPrice. getDeclaredMethod finds only methods
                // declared on the item's exact class.
                Method getMethod = clazz.getDeclaredMethod("get" + Character.toUpperCase(name.charAt(0))
                        + name.substring(1));
                data = getMethod.invoke(object).toString();
            } catch (Exception e) {

            }
        }

        return data;
    }
}
