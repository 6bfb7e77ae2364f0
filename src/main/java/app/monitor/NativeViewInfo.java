/*
 * A mutable record of one view found under a touch: its view-tree path, class name, title, bounds
 * and index, plus flags for being unresponsive or inside a dynamic list. toString renders the
 * fields in declaration order. ToStringUtils.appendField adds each of the three strings, then its
 * closing single quote, then the label of the next field.
 */
package app.monitor;

import ads.ToStringUtils;
import pro.userx.Bounds;

public final class NativeViewInfo {
  public String viewTreePath;
  public String viewClassName;
  public String viewTitle;
  public boolean unresponsive;
  public boolean insideDynamicList;
  public Bounds bounds;
  public int viewIndex;

  public NativeViewInfo(String viewTreePath, String viewClassName, String viewTitle,
                 boolean unresponsive, boolean insideDynamicList, Bounds bounds, int viewIndex) {
    this.viewTreePath = viewTreePath;
    this.viewClassName = viewClassName;
    this.viewTitle = viewTitle;
    this.unresponsive = unresponsive;
    this.insideDynamicList = insideDynamicList;
    this.bounds = bounds;
    this.viewIndex = viewIndex;
  }

  public static NativeViewInfo empty() {
    // The empty value uses empty strings, default bounds, index -1 and unresponsive set to true.
    return new NativeViewInfo("", "", "", true, false, new Bounds(), -1);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("NativeViewInfo{viewTreePath='");
    ToStringUtils.appendField(sb, viewTreePath, '\'', ", viewClassName='");
    ToStringUtils.appendField(sb, viewClassName, '\'', ", viewTitle='");
    ToStringUtils.appendField(sb, viewTitle, '\'', ", unresponsive=");
    sb.append(unresponsive);
    sb.append(", insideDynamicList=");
    sb.append(insideDynamicList);
    sb.append(", bounds=");
    sb.append(bounds);
    sb.append(", viewIndex=");
    sb.append(viewIndex);
    sb.append('}');
    return sb.toString();
  }
}
