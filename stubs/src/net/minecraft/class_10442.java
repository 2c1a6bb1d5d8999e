package net.minecraft;

/** Stand-in for the game's item model manager (host), not the real class: fills item render states from stacks. */
public class class_10442 {
    /** Fills the state from the stack (cleared first; stays empty for an empty stack). */
    public void method_65597(class_10444 state, class_1799 stack, class_811 context, class_1309 entity) {
        state.method_65605();
        if (stack == null || stack.method_7960()) return;
        state.fill(stack.modelId(), stack.modelData());
    }
}
