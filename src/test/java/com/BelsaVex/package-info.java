// Tests and the start draw with Robolectric's native graphics, as a device does.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.BelsaVex;

import org.robolectric.annotation.GraphicsMode;
