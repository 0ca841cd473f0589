// Stand-in for AndroidAutoSize's CustomAdapt interface (me.jessyan.autosize), written for this
// project: no registry serves AndroidAutoSize. An activity implementing it names its design size in
// dp and the axis it is measured on; AutoSizeCompat.autoConvertDensity takes those values.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** true: the design size is a width; false: a height. */
    boolean isBaseOnWidth();

    /** The design size in dp on the axis named by isBaseOnWidth(). */
    float getSizeInDp();
}
