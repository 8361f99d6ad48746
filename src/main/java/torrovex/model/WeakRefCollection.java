/*
 * A collection whose elements are held only through weak references, so they can be
 * garbage-collected while still listed. Every operation works on the backing list of references.
 * size first prunes cleared references, while contains and remove compare the argument with each
 * referent using equals. The iterator skips referents that have already been cleared.
 */
package torrovex.model;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 存储弱引用类型的集合
 * [注意]内部不可添加null值
 */
public class WeakRefCollection<T> extends AbstractCollection<T> {

    public final List<WeakReference<T>> mRefs = new ArrayList<>();

    /**
     * 清除集合已回收的对象元素
     */
    public final void pruneCleared() {

        // Survivors are gathered in a new list and copied back, so their order is kept.
        List<WeakReference<T>> tmpList = new ArrayList<>();

        for (WeakReference<T> r : mRefs) {
            T ref = r.get();
            if (ref != null) {
                tmpList.add(r);
            }
        }

        mRefs.clear();
        mRefs.addAll(tmpList);

    }

    /**
     * 添加单个对象到集合中
     */
    @Override
    public boolean add(T o) {
        return mRefs.add(new WeakReference<>(o));
    }


    /**
     * 清空集合
     */
    @Override
    public void clear() {
        mRefs.clear();
    }


    /**
     * 判断集合是否包含指定对象
     */
    @Override
    public boolean contains(Object o) {

        if (o == null) {
            return false;
        }

        for (WeakReference<T> r : mRefs) {
            // A cleared referent is null and never equals the non-null argument.
            if (o.equals(r.get())) {
                return true;
            }
        }

        return false;
    }


    @Override
    public Iterator<T> iterator() {
        return new WeakRefIterator<T>(mRefs.iterator());
    }


    @Override
    public boolean remove(Object o) {

        if (o == null) {
            return false;
        }

        int i = 0;
        for (; i < mRefs.size(); ++i) {

            // Stops at the first match by equals, so only that one reference is removed even if
            // several refer to equal objects.
            if (o.equals(mRefs.get(i).get())) {
                break;
            }

        }

        if (i < mRefs.size()) {
            mRefs.remove(i);
            return true;
        }

        return false;
    }


    /**
     * 返回集合元素个数
     * [注意]可能会存在已回收的对象, 调用该接口会主动剔除
     */
    @Override
    public int size() {
        pruneCleared();
        return mRefs.size();
    }


    /**
     * 内部迭代器实现类
     */
    public static class WeakRefIterator<T> implements Iterator<T> {

        public final Iterator<WeakReference<T>> delegate;

        public T current;

        public WeakRefIterator(Iterator<WeakReference<T>> delegate) {
            this.delegate = delegate;
        }


        @Override
        public boolean hasNext() {

            // A referent fetched by an earlier hasNext is cached here and handed out by next,
            // which also keeps it strongly reachable in the meantime.
            if (current != null) {
                return true;
            }

            do {
                if (!delegate.hasNext()) {
                    return false;
                }
                current = delegate.next().get();
            } while (current == null);

            return true;
        }


        @Override
        public T next() {
            T result = current;
            current = null;

            // Without a prior hasNext, next pulls references until one is live; if the list runs
            // out first, the delegate's next throws NoSuchElementException.
            while (result == null) {
                result = delegate.next().get();
            }
            return result;
        }


        @Override
        public void remove() {
            // Removes the reference last returned by the underlying iterator; after a hasNext call
            // that skipped cleared entries, that is the cached element's reference.
            delegate.remove();
        }

    }

}
