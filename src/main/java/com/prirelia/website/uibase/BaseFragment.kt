/*
 * An open Fragment subclass that adds no members of its own.
 */
package com.prirelia.website.uibase

import android.support.v4.app.Fragment

open class BaseFragment : Fragment()
