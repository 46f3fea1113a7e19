/** Real pixels, for the tests that read them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.lanvalor.animalphotoeditor;

import org.robolectric.annotation.GraphicsMode;
