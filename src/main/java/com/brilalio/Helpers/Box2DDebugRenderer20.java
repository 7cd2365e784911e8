package com.brilalio.Helpers;

import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

/**
 * Outline renderer for the Box2D world, used by GameRenderer in debug mode; libGDX's renderer
 * already draws with GLES 2.0.
 */
public class Box2DDebugRenderer20 extends Box2DDebugRenderer
{
}
