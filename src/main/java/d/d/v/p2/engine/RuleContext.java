package d.d.v.p2.engine;

import app.task.core.Context2;
import app.task.core.PropertyBag;
import app.task.core.ResultMap;

/**
 * Default {@link Context2} implementation shared across the engine.
 * Stores dynamic facts inside {@link PropertyBag} and keeps the
 * latest rule results in {@link ResultMap} so rules can observe both inputs and outputs.
 */
public class RuleContext implements Context2 {

    /**
     * RuleEngine shares this one instance with FactManager, RuleRunner and RuleGroupRunner, so all
     * of them see the same facts and results.
     */
    public final PropertyBag facts = new PropertyBag();
    public final ResultMap state = new ResultMap();

    @Override
    public ResultMap getResults() {
        return state;
    }

    @Override
    public <T> T getValue(String key) {
        // Reads facts only, never rule results.
        return facts.get(key);
    }

    @Override
    public PropertyBag getProperties() {
        return facts;
    }
}
