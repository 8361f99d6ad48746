package d.d.v.p2.base;

import app.media.p2.core.Action;
import app.media.p2.core.Context;
import app.media.p2.core.Infer;
import app.media.p2.core.Rule;
import app.media.p2.core.RuleGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Basic {@link RuleGroup} implementation that aggregates multiple {@link Rule} instances.
 * Its evaluation collects the actions of the rules whose stored result is missing or 2.
 */
public class BaseRuleGroup implements RuleGroup {

    public final String mName;

    public final String mLabel;

    public final List<Rule> mRules;

    public BaseRuleGroup(String name, String label) {
        this.mRules = new ArrayList<>();

        Objects.requireNonNull(name);
        Objects.requireNonNull(label);

        this.mName = name;
        this.mLabel = label;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "BaseRuleGroup{" +
                "mName='" + mName + '\'' +
                '}';
    }

    @Override
    public void addRules(Rule... rules) {
        // Rules are appended with no duplicate check; a rule added twice contributes its action
        // twice.
        mRules.addAll(Arrays.asList(rules));
    }

    @Override
    public List<Rule> getRules() {
        return mRules;
    }

    @Override
    public Infer execute(Context context) {

        List<Action> list = new ArrayList<>();

        // Results are looked up in the context by rule name, so two rules with the same name share
        // one entry.
        for (Rule rule : mRules) {
            if (context.getResults().hasKey(rule.getName())
                    && context.getResults().get(rule.getName()).getResult() != 2) {
                continue;
            }

            list.add(context.getResults().get(rule.getName()).getAction());
        }

        // Any collected action makes the group result 2, otherwise it is 1
        if (list.size() > 0) {
            // Example: rules with results 1, 2, 2 give result 2 and an ActionGroup that runs the
            // two actions in rule order.
            return new BaseInfer(2, "", new ActionGroup(list));
        } else {
            // An empty rule list, or no collected actions, gives result 1 with an action group
            // that does nothing.
            return new BaseInfer(1, "", new ActionGroup(list));
        }
    }

    /**
     * Action composite that executes its children sequentially
     */
    public static class ActionGroup implements Action {

        public List<Action> mActions;

        /**
         * The list is kept by reference. execute passes the same rule to every child, in list
         * order.
         */
        public ActionGroup(List<Action> actions) {
            this.mActions = actions;
        }

        @Override
        public void execute(Rule rule) {
            for (Action action : mActions) {
                action.execute(rule);
            }
        }

        @Override
        public String getLabel() {
            return "";
        }
    }
}
