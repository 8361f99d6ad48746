/*
 * Holds a rule's name, label and dependency names, and hands evaluation to a TaskExecutor. The
 * constructor rejects null arguments with NullPointerException. The nested Builder instead fills
 * each unset field with a default before calling it, so a built rule always has non-null fields.
 */
package d.d.v.p2.base;

import app.task.core.Context2;
import app.task.core.TaskExecutor;
import app.task.core.TaskResult;
import app.task.core.Task;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Base implementation of a rule.
 * A rule declares metadata (name, label, dependencies) plus an {@link TaskExecutor} responsible
 * for producing an {@link TaskResult}. Subclasses or composed evaluators supply the actual logic.
 */
public class BaseRule implements Task {

    public final String mName;

    public final String mLabel;

    public final TaskExecutor mEvaluator;

    public final List<String> mDependencies;

    public BaseRule(String name, String label, List<String> dependencies, TaskExecutor evaluator) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(label);
        Objects.requireNonNull(dependencies);
        Objects.requireNonNull(evaluator);

        this.mName = name;
        this.mLabel = label;
        // The list reference is stored without copying, so later changes made through it show up
        // in getDependencies and in whatever reads it.
        this.mDependencies = dependencies;

        this.mEvaluator = evaluator;
    }

    @Override
    public List<String> getDependencies() {
        return mDependencies;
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
        return "BaseRule{" +
                "mName='" + mName + '\'' +
                '}';
    }

    @Override
    public TaskResult execute(Context2 context) {
        // Evaluation is entirely delegated; with the builder's default evaluator every call
        // returns result 3 and a no-op action.
        return mEvaluator.execute(context);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public String mName;
        public String mLabel;
        public String[] mDependencies;
        public TaskExecutor mEvaluator;

        public Builder setLabel(String label) {
            Objects.requireNonNull(label);
            this.mLabel = label;
            return this;
        }

        public Builder setName(String name) {
            Objects.requireNonNull(name);
            this.mName = name;
            return this;
        }

        public Builder setDependencies(String... dependencies) {
            Objects.requireNonNull(dependencies);
            // The varargs array is kept as is; calling setDependencies() with no arguments gives
            // an empty array, the same as never setting it.
            this.mDependencies = dependencies;
            return this;
        }

        public Builder setEvaluator(TaskExecutor evaluator) {
            Objects.requireNonNull(evaluator);
            this.mEvaluator = evaluator;
            return this;
        }

        public BaseRule build() {
            // Example: builder().build() with nothing set gives a rule with empty name and label,
            // no dependencies and NoOpRule as evaluator.
            if (mName == null) {
                mName = "";
            }

            if (mLabel == null) {
                mLabel = "";
            }

            if (mDependencies == null) {
                mDependencies = new String[]{};
            }

            if (mEvaluator == null) {
                mEvaluator = NoOpRule.INSTANCE;
            }

            // Arrays.asList gives a fixed-size list backed by the array, so adding to or removing
            // from the dependencies throws.
            return new BaseRule(mName, mLabel, Arrays.asList(mDependencies), mEvaluator);
        }
    }
}
