package com.prirelia.website.view.activities

import com.prirelia.website.BaseDrawerActivity

/**
 * The home screen: the drawer, the bottom tabs and HomeFragment, all from BaseDrawerActivity.
 */
class MainActivity : BaseDrawerActivity() {

    // Extra names under which the splash hands its reveal centre to VsWelcomActivity.
    var EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X"
    var EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y"
}
