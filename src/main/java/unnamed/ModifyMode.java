/*
 * Modes stored by CropHighlightView.setMode, which redraws only when the mode changes.
 */
package unnamed;

//声明一个枚举型
public enum ModifyMode {
    None,
    Move, 
    Grow,
}
