/*
 * A BaseProgram with no locations beyond the shared quad ones.
 */
package app.render.program;

public class DefaultProgram extends BaseProgram {
}
