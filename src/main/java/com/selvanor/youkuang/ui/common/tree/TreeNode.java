/*
 * Tree node holding a title, an id, a payload object, an expand flag and a list of children.
 * sortByABC orders the children by a city's pinyin initial, then by title.
 */
package com.selvanor.youkuang.ui.common.tree;

import com.selvanor.youkuang.model.bo.CityInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 树节点：标题、数据与子节点
 */
public class TreeNode {
    /**
     * The list is public, and add, get, size and clear also work on it directly.
     */
    public List<TreeNode> children = new ArrayList<>();
    /** 是否根节点 */
    private final boolean root;
    private String title;
    private long id;
    private Object data;
    private boolean expand;

    public TreeNode(boolean root) {
        this.root = root;
    }

    public TreeNode(String title, boolean root) {
        this(root);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void add(TreeNode node) {
        children.add(node);
    }

    public void clear() {
        children.clear();
    }

    public int size() {
        return children.size();
    }

    public TreeNode get(int position) {
        return children.get(position);
    }

    /**
     * 子节点按首字母排序：城市用其拼音首字母（pxChar），同字母再按标题
     */
    public void sortByABC() {
        Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(children, (a, b) -> {
            int c = letter(a).compareTo(letter(b));
            // Ties are broken with a Chinese-locale Collator. String.valueOf keeps a null title
            // from throwing.
            return c != 0 ? c : collator.compare(String.valueOf(a.title), String.valueOf(b.title));
        });
    }

    private static String letter(TreeNode node) {
        // A node whose data is not a CityInfo, or has no pxChar, gets the empty string and so
        // sorts before every lettered city.
        if (node.data instanceof CityInfo && ((CityInfo) node.data).getPxChar() != null) {
            // Upper-casing groups "b" and "B" under the same letter.
            return ((CityInfo) node.data).getPxChar().toUpperCase(Locale.ROOT);
        }
        return "";
    }
}
