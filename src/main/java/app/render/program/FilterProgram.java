/*
 * Base of shader location holders: subclasses look up uniforms and attributes from a linked
 * program.
 */
package app.render.program;

public abstract class FilterProgram {

    public abstract void getUniformLocations(int program);

    public abstract void getAttribLocations(int program);
}
