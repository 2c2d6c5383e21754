/*
 * Touch states None, Move and Grow; CropRectHelper starts its touchMode at None.
 */
package unnamed;

enum TouchMode{None,Move,Grow}
