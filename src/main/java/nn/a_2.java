package nn;

/**
 * Marks the classes that hand out a view model's map key (MyCommentViewModelKey,
 * TransactionResultViewModelKey): their static getKey() names the view model class.
 */
public interface a_2 {
}
