// Needed only by the leftover layout/BaseConstraintView; no job uses it.
package views;

public interface LayoutListener {
}
